/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterB extends MediaSource.Adapter {
    public NullSourceAdapterB(MediaSource source) { super(null); }
}

/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterD extends MediaSource.Adapter {
    public NullSourceAdapterD(MediaSource source) { super(null); }
}

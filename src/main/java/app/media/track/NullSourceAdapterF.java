/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterF extends MediaSource.Adapter {
    public NullSourceAdapterF(MediaSource source) { super(null); }
}

/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterC extends MediaSource.Adapter {
    public NullSourceAdapterC(MediaSource source) { super(null); }
}

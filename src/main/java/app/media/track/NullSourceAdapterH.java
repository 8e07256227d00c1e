/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterH extends MediaSource.Adapter {
    public NullSourceAdapterH(MediaSource source) { super(null); }
}

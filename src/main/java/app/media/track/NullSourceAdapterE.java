/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterE extends MediaSource.Adapter {
    public NullSourceAdapterE(MediaSource source) { super(null); }
}

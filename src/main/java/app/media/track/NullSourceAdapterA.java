/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterA extends MediaSource.Adapter {
    public NullSourceAdapterA(MediaSource source) { super(null); }
}

/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterG extends MediaSource.Adapter {
    public NullSourceAdapterG(MediaSource source) { super(null); }
}

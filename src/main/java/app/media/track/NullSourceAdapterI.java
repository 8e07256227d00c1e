/*
 * A MediaSource.Adapter whose constructor passes null to its superclass, whatever source is given.
 */
package app.media.track;

public class NullSourceAdapterI extends MediaSource.Adapter {
    public NullSourceAdapterI(MediaSource source) { super(null); }
}

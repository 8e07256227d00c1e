/*
 * Adapts an Android MediaFormat to the TrackFormat interface so that track info can hand out
 * formats. Its toString prints the full class name followed by the wrapped format, or null, in
 * braces.
 */
package app.media.track;

import android.annotation.TargetApi;
import android.media.MediaFormat;

public class MediaFormatWrapper implements TrackFormat {
    public final MediaFormat format;
    public MediaFormatWrapper(MediaFormat format) { this.format = format; }

    @Override
    @TargetApi(16)
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(MediaFormatWrapper.class.getName());
        sb.append('{');
        if (this.format != null)
            sb.append(this.format.toString());
        else
            sb.append("null");
        sb.append('}');
        return sb.toString();
    }
}

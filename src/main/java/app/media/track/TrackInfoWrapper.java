/*
 * Adapts MediaPlayer.TrackInfo to the TrackInfo interface. Each getter falls back to a fixed
 * default when the wrapped object is null. getFormat wraps the platform MediaFormat in
 * MediaFormatWrapper, so callers only ever handle TrackFormat.
 */
package app.media.track;

import android.annotation.TargetApi;
import android.media.MediaFormat;
import android.media.MediaPlayer;

public class TrackInfoWrapper implements TrackInfo {
    public final MediaPlayer.TrackInfo trackInfo;
    public TrackInfoWrapper(MediaPlayer.TrackInfo delegate) { this.trackInfo = delegate; }
    @TargetApi(16)
    @Override
    public String getInfoInline() {
        if (trackInfo != null)
            return this.trackInfo.toString();
        else
            return "null";
    }
    /**
     * Needs API 19, where MediaPlayer.TrackInfo.getFormat exists. It returns null both when no
     * track is wrapped and when the platform reports no format.
     */
    @TargetApi(19)
    @Override
    public TrackFormat getFormat() {
        MediaPlayer.TrackInfo trackInfo = this.trackInfo;
        if (trackInfo != null) {
            MediaFormat format = this.trackInfo.getFormat();
            if (null != format)
                return new MediaFormatWrapper(format);
            else
                return null;
        } else
            return null;
    }
    @TargetApi(16)
    @Override
    public String getLanguage() {
        // "und" is the ISO 639 code for an undetermined language, and it is returned when no track
        // is wrapped.
        MediaPlayer.TrackInfo trackInfo = this.trackInfo;
        if (trackInfo != null)
            return this.trackInfo.getLanguage();
        else
            return "und";
    }
    @TargetApi(16)
    @Override
    public int getTrackType() {
        // 0 is the platform's value for an unknown track type, and it is returned when no track is
        // wrapped.
        MediaPlayer.TrackInfo trackInfo = this.trackInfo;
        if (trackInfo != null)
            return this.trackInfo.getTrackType();
        else
            return 0;
    }
    @Override
    @TargetApi(16)
    public String toString() {
        StringBuilder sb = new StringBuilder(128);
        sb.append(TrackInfoWrapper.class.getSimpleName());
        sb.append('{');
        if (this.trackInfo != null)
            sb.append(this.trackInfo.toString());
        else
            sb.append("null");
        sb.append('}');
        return sb.toString();
    }
}

/*
 * A view of one media track that does not depend on the platform, giving its summary text, format,
 * language and type.
 */
package app.media.track;

public interface TrackInfo {
    String getInfoInline();
    TrackFormat getFormat();
    String getLanguage();
    int getTrackType();
}

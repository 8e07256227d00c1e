/*
 * A marker interface with no members, implemented by MediaFormatWrapper to stand for a track
 * format.
 */
package app.media.track;

public interface TrackFormat {
    
}

/*
 * Defines five playlist source keys twice: as final String constants, and as mutable static fields
 * set to the same values in the static block.
 */
package app.player;

/**
 * 播放源
 */
public final class PlaylistKeys {

    public static final PlaylistKeys INSTANCE;
    public static String albumKey;
    public static String nextKey;
    public static String lastKey;
    public static String recentKey;
    public static String archiveKey;
    // Static names for Kotlin (PlaylistKeys.NEXT); fixed, unlike the keys above
    public static final String ALBUM = "album", NEXT = "next", LAST = "last", RECENT = "recent", ARCHIVE = "archive";

    /**
     * These getters return the mutable fields, so reassigning one of them changes what its getter
     * returns but not the matching final constant.
     */
    public final String getNEXT() {
        return nextKey;
    }

    public final String getLAST() {
        return lastKey;
    }

    public final String getRECENT() {
        return recentKey;
    }

    public final String getARCHIVE() {
        return archiveKey;
    }

    public final String getALBUM() {
        return albumKey;
    }

    static {
        PlaylistKeys instance = new PlaylistKeys();
        INSTANCE = instance;
        albumKey = "album";
        nextKey = "next";
        lastKey = "last";
        recentKey = "recent";
        archiveKey = "archive";
    }
}

/*
 * Holds three int play-mode codes (0 default, 1 quiz, 2 finish) as static constants and through
 * getters. Companion and PlayType refer to the same object.
 */
package app.player;

public final class PlayMode {
    public static final int defaultMode = 0;
    public static final int quizMode = 1;
    /**
     * 播放结束
     */
    public static final int finishMode = 2;
    /**
     * INSTANCE is created in the static block and is a different object from Companion.
     */
    public static final PlayMode INSTANCE;
    // Static names for Kotlin (PlayMode.QUIZ) and the holder for PlayMode.Companion/PlayType.getQUIZ()
    public static final int DEFAULT = defaultMode, QUIZ = quizMode, FINISH = finishMode;
    public static final PlayMode Companion = new PlayMode(), PlayType = Companion;

    public final int getDEFAULT() {
        return defaultMode;
    }

    public final int getQUIZ() {
        return quizMode;
    }

    public final int getFINISH() {
        return finishMode;
    }

    static {
        PlayMode instance = new PlayMode();
        INSTANCE = instance;
    }
}

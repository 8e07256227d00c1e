/*
 * Runs background work on one shared static ThreadPoolExecutor; execute forwards each runnable to
 * it.
 */
package app.dialog;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {
    public static final BackgroundExecutor INSTANCE;
    public static final ThreadPoolExecutor executor;

    static {
        INSTANCE = null;
        // The deque's default capacity is Integer.MAX_VALUE, so threads beyond the single core
        // thread start only once that many tasks are waiting.
        executor = new ThreadPoolExecutor(1, 3, 0, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new NamedThreadFactory(), new BlockingRejectionHandler());
    }

    public BackgroundExecutor() {
    }

    public static final void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

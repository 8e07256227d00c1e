/*
 * Thread factory for BackgroundExecutor's pool that names its threads BackgroundExecutor1,
 * BackgroundExecutor2 and so on. The atomic counter starts numbering at 1, so concurrent calls
 * never share a number.
 */
package app.dialog;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger counter = new AtomicInteger(0);

    public NamedThreadFactory() {
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(BackgroundExecutor.class.getSimpleName() + this.counter.addAndGet(1));
        return thread;
    }
}

/*
 * Handles tasks the pool rejects by putting them back on its queue, blocking the submitting thread
 * while it waits; an interrupt during that wait leaves the task unqueued.
 */
package app.dialog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class BlockingRejectionHandler implements RejectedExecutionHandler {
    public BlockingRejectionHandler() {
    }

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        try {
            threadPoolExecutor.getQueue().put(runnable);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

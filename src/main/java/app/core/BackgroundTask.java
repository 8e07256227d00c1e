/*
 * A stateless Runnable whose shared INSTANCE, when run, calls runTask on the UpdateManager
 * instance.
 */
package app.core;

import app.update.UpdateManager;

/**
 * 
 * @Description 后台任务：交给 UpdateManager 执行
 */
public final class BackgroundTask implements Runnable {
    public static final BackgroundTask INSTANCE = new BackgroundTask();

	@Override
	public final void run() {
		UpdateManager.Companion.getGetInstance().runTask();
	}
}

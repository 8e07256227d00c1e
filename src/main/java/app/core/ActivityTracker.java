package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.update.ActivityStackManager;
import app.update.AudioPlayManager;

import com.lormevio.keneng.LormevioApplication;

/**
 *
 * @Description Activity 跟踪器：统计已启动的 Activity 数量，切换前台/后台状态
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	private final LormevioApplication application;

	public void onActivityDestroyed(Activity activity) {
		if (activity != null) {
			ActivityStackManager.Companion.getGetInstance().removeActivity(activity);
		}
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityPaused(Activity activity) {
	}

	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// 激活状态
		this.application.setThemeMode(this.application.getThemeMode() + 1);
		// ThemeMode goes up on every start and down on every stop. The foreground switch fires
		// only from GuideStep -1 or 1, so requestData(true) runs once per switch. For example,
		// going from 0 to 1 started activity fires it, but going from 1 to 2 does not.
		if (this.application.getGuideStep() == -1 || this.application.getGuideStep() == 1) {
			if (this.application.getThemeMode() > 0) {
				this.application.setGuideStep(0);
				this.application.requestData(true);
			}
		}
		AudioPlayManager.Companion.getGetInstance().onActivityStarted();
		// A null activity still counts toward ThemeMode but is not added to the stack.
		if (activity != null) {
			ActivityStackManager.Companion.getGetInstance().addActivity(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		// 后台状态
		this.application.setThemeMode(this.application.getThemeMode() - 1);
		// This mirrors the start path: the background switch fires once, when ThemeMode drops to
		// zero or below, from GuideStep -1 or 0.
		if (this.application.getGuideStep() == -1 || this.application.getGuideStep() == 0) {
			if (this.application.getThemeMode() <= 0) {
				this.application.setGuideStep(1);
				this.application.requestData(false);
			}
		}
		AudioPlayManager.Companion.getGetInstance().onActivityStopped();
	}

	public ActivityTracker(LormevioApplication application) {
		this.application = application;
	}
}

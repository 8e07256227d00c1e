/*
 * Initialises the app in its main process: it picks a tablet or phone theme, starts MMKV storage,
 * stores the application context globally, runs a background task, registers activity tracking and
 * turns on the guide when the stored version differs. requestData sends the device status through
 * the secure API service, passing it through two schedulers and a response callback.
 */
package com.lormevio.keneng

import android.app.ActivityManager
import android.app.Application
import android.text.TextUtils
import app.core.AppContext
import app.core.BackgroundTask
import app.core.NewResponseCallback
import app.dialog.BackgroundExecutor
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.api.ApiService
import app.update.LormevioDataManager
import app.update.ServiceFactory
import app.core.ActivityTracker
import com.tencent.mmkv.MMKV
import common.util.UiUtils

class LormevioApplication : Application() {
    var themeMode: Int = 0
    var guideStep: Int = -1

    override fun onCreate() {
        super.onCreate()
        val am = applicationContext.getSystemService("activity") as ActivityManager
        // Null when the process list is unavailable or has no entry with this pid; an empty name
        // still passes the check below.
        val processName = am.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
        // Initialise only in the app's own process
        if (TextUtils.isEmpty(processName) || processName == packageName) {
            if (UiUtils.isPad(this)) {
                setTheme(R.style.LormevioAppThemePad)
            } else {
                setTheme(R.style.LormevioAppTheme)
            }
            MMKV.initialize(this)
            // requestData reads this context, so it must not run before onCreate sets it.
            AppContext.applicationContext = this

            BackgroundExecutor.execute(BackgroundTask.INSTANCE)

            registerActivityLifecycleCallbacks(ActivityTracker(this))

            // Any stored version other than this one turns the guide on, then saving the version
            // keeps later starts from doing it again.
            if (!TextUtils.equals(LormevioDataManager.UserSession.getInstance.appCurrentVersion, "1.0.5")) {
                LormevioDataManager.UserSession.getInstance.showGuide = true
                LormevioDataManager.UserSession.getInstance.appCurrentVersion = "1.0.5"
            }
        }
    }

    fun requestData(showLoading: Boolean) {
        val subscriber = NewResponseCallback<Boolean>(AppContext.applicationContext, false, false)
        ServiceFactory.getSecureService<ApiService>(ApiService::class.java)
            .saveDeviceStatus(showLoading)
            .a(IoScheduler)
            .a(MainScheduler)
            .a(subscriber)
    }
}

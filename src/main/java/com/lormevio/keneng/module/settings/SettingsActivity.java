/*
 * Builds the settings screen: onCreate fills the cache size and the background-audio switch from
 * stored state and gives each row a listener. The account actions go through ServiceFactory's
 * secure ApiService: logout calls removeMobileInfo and cancelAccount calls cancelUser. Each is
 * answered by a callback built with this activity and the application context. Cache clearing runs
 * ClearCacheTask on a new thread, while updateCacheText hands CacheSizeUpdater to the UI thread.
 * Static access methods expose these members and the switchChecked flag to other classes.
 */
package com.lormevio.keneng.module.settings;

import common.util.UiUtils;
import androidx.appcompat.app.AlertDialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.core.AppContext;
import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import app.settings.BackgroundPlayListener;
import app.settings.CacheSizeUpdater;
import app.settings.ClearCacheTask;
import app.settings.ConfirmLogoutListener;
import app.settings.DeleteAccountCallback;
import app.settings.DismissDialogListener;
import app.settings.LogoutCallback;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import d.b.b.Intrinsics;

import java.util.HashMap;

import unnamed.SettingsClickListener;

public final class SettingsActivity extends BaseActivity {
    /**
     * In the shown code it is read and written only through accessSwitchChecked and
     * accessSetSwitchChecked. onCreate does not set it from the stored setting.
     */
    public boolean switchChecked;

    public static final void accessClearCacheAsync(SettingsActivity activity) {
        activity.clearCacheAsync();
    }

    public static final void accessCancelAccount(SettingsActivity activity) {
        activity.cancelAccount();
    }

    public static final boolean accessSwitchChecked(SettingsActivity activity) {
        return activity.switchChecked;
    }

    public static final void accessLogout(SettingsActivity activity) {
        activity.logout();
    }

    public static final void accessUpdateCacheText(SettingsActivity activity) {
        activity.updateCacheText();
    }

    public static final void accessShowCancelAccountDialog(SettingsActivity activity) {
        activity.showCancelAccountDialog();
    }

    /**
     * Starts a fresh thread on each call. Clearing therefore stays off the UI thread, and repeated
     * calls can run several ClearCacheTask instances at once.
     */
    public final void clearCacheAsync() {
        (new Thread(new ClearCacheTask(this))).start();
    }

    public final void cancelAccount() {
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .cancelUser().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new DeleteAccountCallback(this, AppContext.companion.getApplicationContext(), false, true));
    }

    public final void logout() {
        ServiceFactory.INSTANCE
                .getSecureService(ApiService.class)
                .removeMobileInfo().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new LogoutCallback(this, AppContext.companion.getApplicationContext(), false, true));
    }

    public final void updateCacheText() {
        // runOnUiThread makes this callable from any thread, including the worker that
        // clearCacheAsync starts, since view updates must happen on the UI thread.
        this.runOnUiThread(new CacheSizeUpdater(this));
    }

    public final void showCancelAccountDialog() {
        int sdk = Build.VERSION.SDK_INT;
        // Uses the AppCompat light alert theme. The message embeds the app_name string resource so
        // the warning names the app.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        String app_name = this.getResources().getString(R.string.app_name);
        Dialog dialog = builder.setTitle("提示")
                .setMessage("注销账号后，您将无法再使用" + app_name + "的相关内容和服务，" +
                        "您的账户数据也将无法找回。您确定要注销吗？")
                .setNegativeButton("取消", new DismissDialogListener())
                .setPositiveButton("确定", new ConfirmLogoutListener(this)).create();
        Intrinsics.a(dialog, "builder.setTitle(\"提示\").s\u2026              }).create()");
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ((Titlebar) findCachedView(R.id.titleBar)).setTitle("设置");
        ((Titlebar) findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) findCachedView(R.id.titleBar)).applyDarkStyle();

        TextView cacheSize = (TextView) this.findCachedView(R.id.tvCacheSize);
        Intrinsics.a(cacheSize, "tvCacheSize");
        // The cache size text is computed once here from the application context, and later
        // changes reach the label only through updateCacheText. The rows below share
        // SettingsClickListener with one code per row: 0 about us, 1 logout, 2 clean cache, 3
        // cancel account.
        cacheSize.setText(UiUtils.getCacheSize(AppContext.companion.getApplicationContext()));

        ((RelativeLayout) this.findCachedView(R.id.rlAboutUs)).setOnClickListener(new SettingsClickListener(0, this));
        ((RelativeLayout) this.findCachedView(R.id.rlLogout)).setOnClickListener(new SettingsClickListener(1, this));

        boolean val = LormevioDataManager.Companion.getGetInstance().getBackgroundPlayAudio();
        Switch ivSwitch = (Switch) this.findCachedView(R.id.ivSwitch);
        Intrinsics.a(ivSwitch, "ivSwitch");
        // The switch is set from the stored background-audio flag before its listener is attached,
        // so this initial setChecked does not fire BackgroundPlayListener.
        ivSwitch.setChecked(val);

        ((Switch) this.findCachedView(R.id.ivSwitch)).setOnCheckedChangeListener(new BackgroundPlayListener());
        ((RelativeLayout) this.findCachedView(R.id.rlCleanCache)).setOnClickListener(new SettingsClickListener(2, this));
        ((RelativeLayout) this.findCachedView(R.id.rlCancelUser)).setOnClickListener(new SettingsClickListener(3, this));
    }

    public static final void accessSetSwitchChecked(SettingsActivity activity, boolean switchChecked) {
        activity.switchChecked = switchChecked;
    }


    public HashMap viewCache;

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Lazy id-to-View cache overriding BaseActivity's findCachedView. A null lookup result is
        // stored but reads back as a miss, so that id is searched again.
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

}

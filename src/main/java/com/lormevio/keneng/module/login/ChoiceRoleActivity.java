/*
 * Lets the user pick the kid or parent role before login. Two full-width images, top and bottom,
 * are each sized from the screen height and wired to ChoiceRoleClickListener with index 0 or 1. A
 * choice goes to chooseKidRole or chooseParentRole. Each opens LoginActivity directly when the
 * device type matches the role, and otherwise shows a confirming dialog first. navigateToLogin
 * passes the role on and finishes this screen, and the static wrappers let code holding the
 * activity reach these steps.
 */
package com.lormevio.keneng.module.login;

import common.util.UiUtils;

import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import common.text.DataBinder;
import login.callback.KidRoleListener;
import login.callback.ParentRoleListener;
import app.dialog.DialogHelper;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import d.b.b.Intrinsics;

import java.util.HashMap;

import unnamed.ChoiceRoleClickListener;

public final class ChoiceRoleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_choice_role);
        // The background picks tablet or phone artwork; the cached lookup finds rootView because
        // setContentView ran just above.
        if (UiUtils.isTablet(this)) {
            ((RelativeLayout)this.findCachedView(R.id.rootView)).setBackgroundResource(R.mipmap.bg_choice_role_pad);
        } else {
            ((RelativeLayout)this.findCachedView(R.id.rootView)).setBackgroundResource(R.mipmap.bg_choice_role_phone);
        }
        
        WindowManager windowManager = this.getWindowManager();
        Intrinsics.a(windowManager, "windowManager");
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Intrinsics.a(defaultDisplay, "windowManager.defaultDisplay");
        // getHeight is in pixels. For a display 1920 px tall at 3 px per dp, 100 dp is 300 px, so
        // each image is 960 - 300 = 660 px high; the float from dpToPx is truncated by the int
        // cast.
        int screenHeight = defaultDisplay.getHeight();
        // Top and bottom halves of the screen, each shortened by 100dp
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, screenHeight / 2 - (int)UiUtils.dpToPx(this, 100.0F));
        View view = findCachedView(R.id.ivTop);
        Intrinsics.a(view, "ivTop");
        view.setLayoutParams(params);
        this.findCachedView(R.id.ivTop).setOnClickListener(new ChoiceRoleClickListener(0, this));
        // A fresh params object is needed because the top image keeps its own, and the rule added
        // next must apply only to the bottom image.
        params = new RelativeLayout.LayoutParams(-1, screenHeight / 2 - (int)UiUtils.dpToPx(this, 100.0F));
        params.addRule(12, -1);
        view = this.findCachedView(R.id.ivBottom);
        Intrinsics.a(view, "ivBottom");
        view.setLayoutParams(params);
        this.findCachedView(R.id.ivBottom).setOnClickListener(new ChoiceRoleClickListener(1, this));
    }

    /**
     * Finishing right after the launch takes the role screen off the back stack, so Back from
     * login does not return here.
     */
    public final void navigateToLogin(String role) {
        LoginActivity.Companion.launch(this, role);
        this.finish();
    }

    /**
     * Tablets skip the dialog. On a phone the message is assembled from fixed text pieces around
     * the app name, and KidRoleListener handles the answer.
     */
    public final void chooseKidRole() {
        if (UiUtils.isTablet(this)) {
            this.navigateToLogin(LoginActivity.Companion.getUSER_ROLE_KID());
        } else {
            String appName = this.getResources().getString(R.string.app_name);
            DialogHelper.instance.showLoginHint(this, 
                DataBinder.buildMessage("小朋友请使用平板电脑登录\n专注于收听、答题和学习\n会有更好的体验和效果\n也避免占用家长手机\n", 
                "您确定使用手机登录", appName, "儿童版进行学习吗？"), new KidRoleListener(this));
        }
    }

    /**
     * Mirror of chooseKidRole with the device check inverted: phones go straight to parent login,
     * and tablets get the confirming dialog with ParentRoleListener.
     */
    public final void chooseParentRole() {
        if (UiUtils.isTablet(this)) {
            String appName = this.getResources().getString(R.string.app_name);
            DialogHelper.instance.showLoginHint(this, DataBinder.buildMessage("家长请使用手机端登录\n专注课程的选择与课时的安排\n可有效管理孩子学习\n平板电脑使用家长端部分功能会受限制\n", 
                "您确定使用平板电脑登录", appName, "家长端吗？"), new ParentRoleListener(this));
        } else {
            this.navigateToLogin(LoginActivity.Companion.getUSER_ROLE_PARENT());
        }

    }

    // Looks up a view by id and caches the result
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A miss stores whatever findViewById returned, including null, and a stored null still
        // reads back as a miss. Views cached before any later setContentView would keep being
        // returned.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public boolean shouldSetStatusBar() {
        return false;
    }

    /**
     * Static forwarders that take the activity as $receiver; each only calls the matching instance
     * method.
     */
    public static final void navigateTo(ChoiceRoleActivity $receiver, String role) {
        $receiver.navigateToLogin(role);
    }

    public static final void selectParentRole(ChoiceRoleActivity $receiver) {
        $receiver.chooseParentRole();
    }

    public static final void selectKidRole(ChoiceRoleActivity $receiver) {
        $receiver.chooseKidRole();
    }

    public ChoiceRoleActivity() {
    }

    public HashMap viewCache;
}

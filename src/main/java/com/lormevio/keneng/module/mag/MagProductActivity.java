/*
 * Shows a magazine product detail screen whose status bar is colored with the layout drawn behind
 * it. The title bar is grown by the status bar height to make room for that overlap. Click
 * listeners for the title bar, checkbox and subscribe button, a layout task posted to the title
 * bar, and a scroll listener are all given this activity. They read and change productInfo,
 * loadingDialog, position and subscribed through the static accessors. shouldSetStatusBar returns
 * false, because the status bar is set up here.
 */
package com.lormevio.keneng.module.mag;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dialog.StatusBarHelper;
import app.mag.layout.MagProductLayoutTask;
import app.mag.layout.TitleBarScrollListener;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.JudgeNestedScrollView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MagProductClickListener;

public final class MagProductActivity extends BaseActivity {
    /**
     * Caches views by id for findCachedView; it is created on first use.
     */
    public HashMap viewCache;
    public JSONObject productInfo;
    public Dialog loadingDialog;
    /**
     * Together with subscribed, read and written only through the static getPosition/setPosition
     * and isSubscribed/setSubscribed accessors.
     */
    public int position;
    public boolean subscribed;

    public MagProductActivity() {
        new ArrayList<>();
        new ArrayList<>();
    }

    public final void onProductKeyword(String str) {
    }

    @Override
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mag_product);
        // Colored status bar with the layout drawn behind it
        int color = StatusBarHelper.defaultColor;
        float alpha = StatusBarHelper.defaultAlpha;
        Window window = getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        // Clears FLAG_TRANSLUCENT_STATUS and sets FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
        // setStatusBarColor takes effect only with this flag combination.
        window.clearFlags(67108864);
        window.addFlags(Integer.MIN_VALUE);
        window.setStatusBarColor(StatusBarHelper.calculateStatusColor(color, alpha));
        // 0x400 and 0x100 are the layout-fullscreen and layout-stable UI flags; they are OR-ed
        // into the current visibility so the flags already set are kept.
        int visibility = window.getDecorView().getSystemUiVisibility() | 0x400 | 0x100;
        window.getDecorView().setSystemUiVisibility(visibility);
        // Move the title bar content below the status bar
        View titleBar = (RelativeLayout) findCachedView(R.id.rlTitlebar);
        int sdkIntAgain = Build.VERSION.SDK_INT;
        // The height is only grown when it is a fixed positive size; MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) are left as they are. Example: a 48px title bar with a 24px status bar
        // becomes 72px.
        ViewGroup.LayoutParams layoutParams = titleBar.getLayoutParams();
        if (layoutParams != null) {
            int height = layoutParams.height;
            if (height > 0) {
                layoutParams.height = StatusBarHelper.getStatusBarHeight(this) + height;
            }
        }
        int paddingLeft = titleBar.getPaddingLeft();
        int paddingTop = titleBar.getPaddingTop();
        // The top padding grows by the status bar height in every case, so the title content sits
        // below the status bar.
        titleBar.setPadding(paddingLeft, StatusBarHelper.getStatusBarHeight(this) + paddingTop, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        ((ImageView) findCachedView(R.id.titlebarNormal)).setOnClickListener(new MagProductClickListener(0, this));
        ((RelativeLayout) findCachedView(R.id.titlebarPullUp)).setOnClickListener(new MagProductClickListener(1, this));
        ((ImageView) findCachedView(R.id.checkbox)).setOnClickListener(new MagProductClickListener(2, this));
        ((Button) findCachedView(R.id.btnSubscribe)).setOnClickListener(new MagProductClickListener(3, this));
        ((RelativeLayout) findCachedView(R.id.rlTitlebar)).post(new MagProductLayoutTask(this));
        ((JudgeNestedScrollView) findCachedView(R.id.scrollView)).setOnScrollChangeListener(new TitleBarScrollListener(this));
    }

    /**
     * Static accessors that give helper classes holding this activity access to its state.
     */
    public static final JSONObject getProductInfo(MagProductActivity magProductActivity) {
        return magProductActivity.productInfo;
    }

    public static final Dialog getLoadingDialog(MagProductActivity magProductActivity) {
        return magProductActivity.loadingDialog;
    }

    public static final int getPosition(MagProductActivity magProductActivity) {
        return magProductActivity.position;
    }

    public static final boolean isSubscribed(MagProductActivity magProductActivity) {
        return magProductActivity.subscribed;
    }

    public static final void onProductKeywordFromStatic(MagProductActivity magProductActivity, String str) {
        magProductActivity.onProductKeyword(str);
    }

    public static final void setPosition(MagProductActivity magProductActivity, int position) {
        magProductActivity.position = position;
    }

    public static final void setSubscribed(MagProductActivity magProductActivity, boolean subscribed) {
        magProductActivity.subscribed = subscribed;
    }

    /**
     * These tab hooks do nothing.
     */
    public static final void onFirstTabSelected(MagProductActivity magProductActivity, int i) {
    }

    public static final void onSecondTabSelected(MagProductActivity magProductActivity, int i) {
    }

    public static final void onThirdTabSelected(MagProductActivity magProductActivity, int i) {
    }

    public static final void onFourthTabSelected(MagProductActivity magProductActivity, int i) {
    }

    public static final void onFifthTabSelected(MagProductActivity magProductActivity, int i) {
    }

    /**
     * Returns false, since onCreate sets the status bar color and flags itself.
     */
    @Override
    public boolean shouldSetStatusBar() {
        return false;
    }
}

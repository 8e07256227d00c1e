/*
 * Shows a waiting screen whose login button hands clicks to GoToChoiceRoleClickListener. It first
 * hides the window title, then sets up the status bar through StatusBarHelper. On tablets it also
 * attaches WaitLoginButtonLayoutListener to that button's pre-draw pass.
 */
package com.lormevio.keneng.module.login;

import common.util.UiUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import login.callback.GoToChoiceRoleClickListener;
import login.callback.WaitLoginButtonLayoutListener;
import app.dialog.StatusBarHelper;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class WaitForLoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and setContentView, since window features cannot be
        // added once content is set.
        this.requestWindowFeature(1);
        super.onCreate(savedInstanceState);

        StatusBarHelper.helper.setup(this, null);
        StatusBarHelper.helper.setDarkMode(this);
        this.setContentView(R.layout.activity_wait_for_login);
        // Only tablets get the pre-draw listener; the click listener below is attached on every
        // device.
        if (UiUtils.isTablet(this)) {
            Button button = (Button)this.findCachedView(R.id.btnLogin);
            Intrinsics.a(button, "btnLogin");
            button.getViewTreeObserver().addOnPreDrawListener(new WaitLoginButtonLayoutListener(this));
        }

        this.findCachedView(R.id.btnLogin).setOnClickListener(new GoToChoiceRoleClickListener(this));
    }

    // Looks up a view by id and caches the result
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The map is keyed by view id; a null from findViewById is stored but counts as a miss on
        // the next lookup.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Returns false to the base hook; this screen's status bar is handled directly in onCreate.
     */
    @Override
    public boolean shouldSetStatusBar() {
        return false;
    }

    public HashMap viewCache;
}

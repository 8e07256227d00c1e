/*
 * Decides the launch destination without showing any content. When both a stored user id and a
 * stored role are present, it registers them as HTTP query parameters and opens HomeActivity;
 * otherwise it opens WaitForLoginActivity. In both cases it finishes itself, so back navigation
 * never returns here.
 */
package com.lormevio.keneng.module;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.update.LormevioDataManager;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.module.home.HomeActivity;
import com.lormevio.keneng.module.login.WaitForLoginActivity;

import java.util.HashMap;

public final class SplashActivity extends BaseActivity {
  public HashMap viewCache;
  
  @Override
  public boolean shouldSetStatusBar() {
    return false;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Window features have to be requested before content is added, so this runs ahead of
    // super.onCreate.
    requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    String id = LormevioDataManager.Companion.getGetInstance().getUserId();
    String role = LormevioDataManager.Companion.getGetInstance().getUserRole();
    // A stored user goes straight to the home screen, otherwise to login.
    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(role)) {
      // The parameters are registered before HomeActivity starts, so they are in place for the
      // requests it makes.
      LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("user_id", id);
      LormevioDataManager.Companion.getGetInstance().addHttpQueryParam("HTTP_USER_TYPE", role);
      this.startActivity(new Intent(SplashActivity.this, HomeActivity.class));
    } else {
      startActivity(new Intent(SplashActivity.this, WaitForLoginActivity.class));
    }
    // Runs on both branches and removes the splash screen from the back stack.
    finish();
  }
  
  @Override
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View)viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }
}

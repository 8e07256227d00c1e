/*
 * Screen that inflates activity_my_privacy_policy, gives its title bar the dark style with black
 * title text, then requests the user privacy policy from the secure ApiService.
 * PrivacyPolicyCallback receives the result. View lookups are memoized per id in viewCache.
 */
package com.lormevio.keneng.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.PrivacyPolicyCallback;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class MyPrivacyPolicyActivity extends BaseActivity {
   public HashMap viewCache;

   /**
    * Builds the callback with this activity twice and both flags true, then chains IoScheduler,
    * MainScheduler and the callback onto the request.
    */
   private final void getUserPrivacyPolicy() {
      PrivacyPolicyCallback callback = new PrivacyPolicyCallback(this, this, true, true);
      ServiceFactory.INSTANCE.getSecureService(ApiService.class).getUserPrivacyPolicy().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(callback);
   }

   @Override
   public View findCachedView(int id) {
      // Map created on first use; an id whose lookup returned null is searched again on later
      // calls.
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view;
      View cached = (View)this.viewCache.get(Integer.valueOf(id));
      if(cached == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      } else {
         view = cached;
      }

      return view;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_my_privacy_policy);
      ((Titlebar)this.findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
      ((Titlebar)this.findCachedView(R.id.titleBar)).useDarkStyle();
      // Runs only after the layout and title bar have been set up.
      this.getUserPrivacyPolicy();
   }
}

/*
 * Screen that inflates activity_function_intro, gives its title bar the dark style with black
 * title text, and requests the function introduction from the secure ApiService.
 * FunctionIntroCallback receives the result. findCachedView memoizes view lookups per id.
 */
package com.lormevio.keneng.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.FunctionIntroCallback;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class FunctionIntroActivity extends BaseActivity {
   public HashMap viewCache;

   @Override
   public View findCachedView(int id) {
      // The map is created on the first lookup. A null result from findViewById is stored too, but
      // a cached null counts as a miss, so that id is searched again on the next call.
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
      this.setContentView(R.layout.activity_function_intro);
      ((Titlebar)this.findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
      ((Titlebar)this.findCachedView(R.id.titleBar)).useDarkStyle();
      // The callback gets this activity as both of its first two arguments, plus two true flags
      // whose effect is defined inside FunctionIntroCallback.
      FunctionIntroCallback callback = new FunctionIntroCallback(this, this, true, true);
      ServiceFactory.INSTANCE.getSecureService(ApiService.class).getFunctionIntroduction().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(callback);
   }
}

/*
 * Bare screen for submitting a login pin. onCreate sets the layout and attaches
 * TestSubmitClickListener to the login button. login sends the pin to createLoginPin on the secure
 * API service and passes the response to TestLoadingSubscriber. proxyLogin gives other classes
 * that hold this activity access to login.
 */
package com.lormevio.keneng.module;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.api.ApiService;
import app.ui.TestLoadingSubscriber;
import app.ui.TestSubmitClickListener;
import app.update.ServiceFactory;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import com.lormevio.keneng.R;

import java.util.HashMap;

public final class TestActivity extends AppCompatActivity {
  public HashMap viewCache;
  
  public static final void proxyLogin(TestActivity activity, String pin) {
    activity.login(pin);
  }
  
  public final void login(String pin) {
    // The subscriber receives this activity both as a context and as the owner it reports back to.
    TestLoadingSubscriber observer = new TestLoadingSubscriber(this, this, true, true);
    ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
    ServiceFactory.getSecureService(ApiService.class).createLoginPin(pin).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(observer);
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_test);
    ((Button)findCachedView(R.id.btnLogin)).setOnClickListener(new TestSubmitClickListener(this));
  }
  
  /**
   * The activity extends AppCompatActivity directly, so this cache is its own; ids are looked up
   * with findViewById once and then served from the map.
   */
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

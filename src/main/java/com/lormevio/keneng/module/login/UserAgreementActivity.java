/*
 * Shows the user agreement screen. After inflating its layout it gives the title bar black title
 * text and requests the agreement from the secure ApiService. The response is left to
 * UserAgreementCallback. Views are fetched through findCachedView, which keeps each found view in
 * a map created on first use.
 */
package com.lormevio.keneng.module.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import login.callback.UserAgreementCallback;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

public final class UserAgreementActivity extends BaseActivity {
    public HashMap viewCache;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);

        ((Titlebar) findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) findCachedView(R.id.titleBar)).applyTitleStyle();

        // The request goes out on every onCreate, including after a configuration change recreates
        // the activity, so the agreement is fetched again each time.
        UserAgreementCallback callback = new UserAgreementCallback(this, this, true, true);
        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        ApiService service = ServiceFactory.getSecureService(ApiService.class);
        service.getUserAgreement()
            .a(IoScheduler.scheduler)
            .a(MainScheduler.scheduler)
            .a(callback);
    }

    // Looks up a view by id and caches the result
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A stored null reads back as a miss, so an absent id is looked up again on each call.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}

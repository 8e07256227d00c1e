/*
 * Builds the about screen: it sets up the title bar, labels three item rows, attaches click
 * handlers and then asks the API for company info. One listener class, AboutUsNavListener, serves
 * the privacy row, the function row and the agreement text, each given a different index (0, 1, 2)
 * so the handler can tell them apart. The upgrade row gets its own AboutUsClickListener instead.
 * Every view is reached through findCachedView, which stores lookups in viewCache44.
 */
package com.lormevio.keneng.module.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.AppContext;
import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import app.user.ui.AboutUsClickListener;
import app.user.ui.AboutUsInfoCallback;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.MyItemView;
import com.lormevio.keneng.widget.Titlebar;

import java.util.HashMap;

import unnamed.AboutUsNavListener;

public final class AboutUsActivity extends BaseActivity {
    /**
     * Id-to-view map used only by findCachedView; it stays null until the first lookup.
     */
    public HashMap viewCache44;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitle("关于我们");
        ((Titlebar) this.findCachedView(R.id.titleBar)).setTitleColor(Color.parseColor("#000000"));
        ((Titlebar) this.findCachedView(R.id.titleBar)).setLightStyle();
        ((MyItemView) this.findCachedView(R.id.myUpgrade)).setTypeAndName(0, "版本更新");
        ((MyItemView) this.findCachedView(R.id.myFunction)).setTypeAndName(0, "功能介绍");
        ((MyItemView) this.findCachedView(R.id.myPrivacyPolicy)).setTypeAndName(0, "隐私条款");
        ((MyItemView) this.findCachedView(R.id.myPrivacyPolicy)).setOnClickListener(new AboutUsNavListener(0, this));
        // The version label is fixed text set here, not read from package info.
        TextView tvVersionName = (TextView) this.findCachedView(R.id.tvVersionName);
        tvVersionName.setText("version 1.0.5");
        ((MyItemView) this.findCachedView(R.id.myUpgrade)).setOnClickListener(new AboutUsClickListener(this));
        ((MyItemView) this.findCachedView(R.id.myFunction)).setOnClickListener(new AboutUsNavListener(1, this));
        ((TextView) this.findCachedView(R.id.tvAgreement)).setOnClickListener(new AboutUsNavListener(2, this));
        // Company info is requested only after every view is wired. The chain is given
        // IoScheduler, then MainScheduler, then an AboutUsInfoCallback built with this activity
        // and the application context from AppContext.
        ServiceFactory.getSecureService(ApiService.class).getCompanyInfo()
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(new AboutUsInfoCallback(this, AppContext.instance.getApplicationContext(), false, false));
    }

    // Looks views up once by id and keeps them for later calls.
    @Override
    public View findCachedView(int id) {
        if (this.viewCache44 == null) {
            this.viewCache44 = new HashMap();
        }

        // If findViewById returned null, that null is stored, but get still yields null, so the id
        // is looked up again on the next call.
        View view = (View) this.viewCache44.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache44.put(id, view);
        }

        return view;
    }
}

/*
 * Runs the first-launch flow before SplashActivity. onCreate either requests the privacy policy
 * from the secure API service, with the response handled by GuideLoadingSubscriber, or goes
 * straight to showGuidePages. showGuidePages initialises push config, then either skips to splash
 * or builds three full-screen image pages and gives them to the view pager with
 * GuidePageChangeListener. navigateToSplash is the single exit: it clears the guide flag, starts
 * SplashActivity and finishes this activity, and the navigated flag makes it run only once. Static
 * proxy methods let classes that hold this activity call into it.
 */
package com.lormevio.keneng.module;

import common.util.UiUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.core.PushConfig;
import app.api.ApiService;
import app.ui.GuidePageChangeListener;
import app.ui.GuideDismissCallback;
import app.ui.GuideLoadingSubscriber;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import app.dialog.DialogHelper;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import com.bumptech.glide.Glide;
import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.widget.ImageViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class GuideActivity extends BaseActivity {
  /**
   * Created lazily by findCachedView and mapping view ids to views.
   */
  public HashMap viewCache;
  /**
   * Created in the constructor and filled by addGuideImage in the order the pages appear.
   */
  public List<View> pageViews;
  /**
   * Set by the first navigateToSplash call so that any later call does nothing.
   */
  public boolean navigated;

  public static final List getPageViews(GuideActivity activity) {
    return activity.pageViews;
  }

  public static final void proxyNavigateToSplash(GuideActivity activity) {
    activity.navigateToSplash();
  }

  public static final void proxyShowGuidePages(GuideActivity activity) {
    activity.showGuidePages();
  }

  /**
   * The subscriber gets this activity as a reference, which lets it reach the proxy methods.
   */
  private final void getUserPrivacyPolicy() {
    GuideLoadingSubscriber observer = new GuideLoadingSubscriber(this,this,true,true);
    ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
    ServiceFactory.getSecureService(ApiService.class).getUserPrivacyPolicy().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(observer);
  }

  public final void navigateToSplash() {
    if(!navigated) {
      navigated = true;
      // Clearing the flag before leaving means showGuidePages jumps straight to splash on later
      // launches.
      LormevioDataManager.Companion.getGetInstance().setShowGuide(false);
      startActivity(new Intent(GuideActivity.this,SplashActivity.class));
      finish();
    }
  }

  public final void showGuidePages() {
    PushConfig pushConfig = PushConfig.INSTANCE;
    Context applicationContext = this.getApplicationContext();
    // Push config is initialised before the guide check, so it runs even when the guide is
    // skipped.
    pushConfig.init(applicationContext);
    if(!LormevioDataManager.Companion.getGetInstance().getShowGuide()) {
      this.navigateToSplash();
      return;
    }
    // Tablets and phones use different guide artwork.
    if(UiUtils.isPad(this)) {
      // The first page is set directly, so it shows at once; pages two and three go through Glide.
      this.addGuideImage(R.mipmap.pad_guide_1,false);
      this.addGuideImage(R.mipmap.pad_guide_2,true);
      this.addGuideImage(R.mipmap.pad_guide_3,true);
    }else {
      this.addGuideImage(R.mipmap.phone_guide_1,false);
      this.addGuideImage(R.mipmap.phone_guide_2,true);
      this.addGuideImage(R.mipmap.phone_guide_3,true);
    }

    ((ImageViewPager)this.findCachedView(R.id.splash_viewpager)).setViewPagerViews(pageViews);
    ((ImageViewPager)this.findCachedView(R.id.splash_viewpager)).setOnPagerChangeListener(new GuidePageChangeListener(this));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_guide);
    // When the privacy policy must be shown, the guide pages wait until the policy request has
    // been made.
    if(LormevioDataManager.Companion.getGetInstance().getShowPrivacy()) {
      getUserPrivacyPolicy();
    }else {
      this.showGuidePages();
    }

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  public static final void proxyOpenPolicyPage(GuideActivity activity,String content) {
    activity.openPolicyPage(content);
  }

  public final void openPolicyPage(String content) {
    // GuideDismissCallback receives this activity so that it can act once the dialog closes.
    DialogHelper.instance.showPrivacyPolicy(GuideActivity.this,content,new GuideDismissCallback(this));
  }

  public final void addGuideImage(int resId,boolean callGlide) {
    ImageView imageView = new ImageView(this);
    if(callGlide) {
      try {
        // Glide loads with the application context, so the request is not tied to this activity's
        // lifecycle; if Glide throws, the catch falls back to setting the resource directly.
        Glide.with(this.getApplicationContext()).load(Integer.valueOf(resId)).into(imageView);
      }catch (Exception e) {
        e.printStackTrace();
        imageView.setImageResource(resId);
      }
    }else {
      imageView.setImageResource(resId);
    }

    imageView.setAdjustViewBounds(true);
    // FIT_XY stretches the image to fill the view without keeping its aspect ratio.
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    pageViews.add(imageView);
  }

  /**
   * A null lookup result is stored too, but a null read from the map causes findViewById to run
   * again on the next call.
   */
  @Override
  public View findCachedView(int id) {
    if(viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(id);
    if(view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id,view);
    }

    return view;
  }

  /**
   * The list exists before onCreate, so addGuideImage can append to it straight away.
   */
  public GuideActivity() {
    pageViews = (List)(new ArrayList());
  }

}

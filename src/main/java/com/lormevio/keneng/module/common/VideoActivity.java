/*
 * Plays a single video whose URL arrives in the launching intent under KEY_URL, which start puts
 * there. onCreate builds a BasisVideoController and adds a ReachableVideoCompleteView to it. It
 * then attaches the controller and the URL to the layout's VideoPlayer and posts
 * VideoStartRunnable to run 300 ms later. onDestroy calls the player's n() before the superclass
 * teardown.
 */
package com.lormevio.keneng.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.common.ui.VideoStartRunnable;
import b.n.b.h.a.f_2;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.lormevio.keneng.module.common.widget.ReachableVideoCompleteView;
import com.yc.video.controller.BaseVideoController;
import com.yc.video.player.VideoPlayer;
import com.yc.video.ui.view.BasisVideoController;

import d.b.b.Intrinsics;

import java.util.HashMap;

public final class VideoActivity extends BaseActivity {
  public HashMap findViewCache;
  
  public static final void start(Context paramContext, String paramString) {
    if (paramContext == null) {
      Intrinsics.a("context");
      throw null;
    } 
    if (paramString == null) {
      Intrinsics.a("url");
      throw null;
    } 
    // The URL travels as a string extra under KEY_URL, the same key onCreate reads back.
    Intent intent = new Intent(paramContext, VideoActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("KEY_URL", paramString);
    intent.putExtras(bundle);
    paramContext.startActivity(intent);
  }
  
  // Looks up views by id once and caches them.
  public View findCachedViewById(int paramInt) {
    // A lazy view cache: a null result is stored but reads as a miss, so a missing id is looked up
    // again on each call.
    if (this.findViewCache == null)
      this.findViewCache = new HashMap<>(); 
    View view1 = (View)this.findViewCache.get(Integer.valueOf(paramInt));
    View view2 = view1;
    if (view1 == null) {
      view2 = findViewById(paramInt);
      this.findViewCache.put(Integer.valueOf(paramInt), view2);
    } 
    return view2;
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_video);
    // This is null if the activity was launched without the extra. start rejects a null URL, so
    // launches through start always supply one.
    String url = getIntent().getStringExtra("KEY_URL");
    BasisVideoController basisVideoController = new BasisVideoController((Context)this);
    basisVideoController.a(new f_2[] { (f_2)new ReachableVideoCompleteView((Context)this) });
    ((VideoPlayer)findCachedViewById(R.id.video_player)).setController((BaseVideoController)basisVideoController);
    ((VideoPlayer)findCachedViewById(R.id.video_player)).setUrl(url);
    ((VideoPlayer)findCachedViewById(R.id.video_player)).postDelayed((Runnable)new VideoStartRunnable(this), 300L);
  }
  
  @Override
  public void onDestroy() {
    ((VideoPlayer)findCachedViewById(R.id.video_player)).n();
    super.onDestroy();
  }
}

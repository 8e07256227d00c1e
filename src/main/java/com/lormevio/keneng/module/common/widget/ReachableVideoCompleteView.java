/*
 * An overlay that the video controller shows when playback reaches state 5, offering replay, share
 * and a button that returns the screen to portrait. The controller hands itself in through a(a_2).
 * The state callbacks a(int) and b(int) and the click handler all call into that stored
 * controller, so it must be set before any of them fire. The view starts GONE and becomes visible
 * only through a(int).
 */
package com.lormevio.keneng.module.common.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import b.n.b.a.a_2;
import b.n.b.g.b_2;
import b.n.b.h.a.f_2;

import com.lormevio.keneng.R;

public class ReachableVideoCompleteView extends FrameLayout implements f_2, View.OnClickListener {
  public Context context;
  
  public LinearLayout replayLayout;
  
  public LinearLayout shareLayout;
  
  public ImageView stopFullscreenButton;
  
  public a_2 controller;
  
  public ReachableVideoCompleteView(Context paramContext) {
    super(paramContext);
    this.context = paramContext;
    setVisibility(View.GONE);
    View view = LayoutInflater.from(this.context).inflate(R.layout.reachable_video_player_completed, this, true);
    FrameLayout frameLayout = (FrameLayout)view.findViewById(R.id.complete_container);
    this.stopFullscreenButton = (ImageView)view.findViewById(R.id.iv_stop_fullscreen);
    this.replayLayout = (LinearLayout)view.findViewById(R.id.ll_replay);
    ImageView imageView = (ImageView)view.findViewById(R.id.iv_replay);
    this.shareLayout = (LinearLayout)view.findViewById(R.id.ll_share);
    imageView = (ImageView)view.findViewById(R.id.iv_share);
    this.replayLayout.setOnClickListener(this);
    this.shareLayout.setOnClickListener(this);
    this.stopFullscreenButton.setOnClickListener(this);
    // A clickable view consumes the touches it receives, so while the overlay is visible, taps do
    // not fall through to the player beneath it.
    setClickable(true);
  }
  
  @Override
  public View getView() {
    return (View)this;
  }
  
  @Override
  public void onClick(View paramView) {
    if (paramView == this.replayLayout) {
      this.controller.a(true);
    } else if (paramView == this.shareLayout) {
      b.n.b.g.a_2.a("");
    } else if (paramView == this.stopFullscreenButton && this.controller.g()) {
      Activity activity = b_2.d(this.context);
      if (null != activity && !activity.isFinishing()) {
        activity.setRequestedOrientation(1);
        this.controller.d();
      } 
    } 
  }
  
  @Override
  public void a(boolean paramBoolean) {}
  
  // Shows this view only in the completed state (5).
  @Override
  public void a(int paramInt) {
    if (paramInt == 5) {
      setVisibility(View.VISIBLE);
      ImageView imageView = this.stopFullscreenButton;
      // Visibility 8 is GONE and 0 is VISIBLE, so the exit button appears only while
      // controller.g() returns true. bringToFront raises the overlay above its sibling views.
      imageView.setVisibility(!this.controller.g() ? 8 : 0);
      bringToFront();
      return;
    } 
    setVisibility(View.GONE);
  }
  
  @Override
  public void a(int paramInt1, int paramInt2) {}
  
  @Override
  public void a(a_2 paramController) {
    this.controller = paramController;
  }
  
  @Override
  public void a(boolean paramBoolean, Animation paramAnimation) {}
  
  // Toggles the exit button and offsets it by the cutout height in landscape.
  @Override
  public void b(int paramInt) {
    if (paramInt == 1002) {
      this.stopFullscreenButton.setVisibility(View.VISIBLE);
    } else if (paramInt == 1001) {
      this.stopFullscreenButton.setVisibility(View.GONE);
    } 
    Activity activity = b_2.d(this.context);
    // Margins change only when an activity is found and controller.e() is true. The button's
    // existing layout params object is edited in place.
    if (null != activity && this.controller.e()) {
      paramInt = activity.getRequestedOrientation();
      int i = this.controller.getCutoutHeight();
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.stopFullscreenButton.getLayoutParams();
      // In landscape (0) the button is pushed right by the cutout height, so a cutout of 80 px
      // gives a left margin of 80. Portrait (1) and reverse landscape (8) clear the margin.
      if (paramInt == 1) {
        layoutParams.setMargins(0, 0, 0, 0);
      } else if (paramInt == 0) {
        layoutParams.setMargins(i, 0, 0, 0);
      } else if (paramInt == 8) {
        layoutParams.setMargins(0, 0, 0, 0);
      } 
    } 
  }
}

/*
 * Shows an invitation screen, asks the server for the user's invitation code, and can render the
 * share card area to an image and send it as a SendMessageToWX request. onCreate binds the click
 * handlers and creates the IWXAPI object that shareToWeChat needs later. It also starts the
 * invitation-code request on the IO scheduler, with its result delivered to InviteCodeCallback on
 * the main scheduler. shareToWeChat draws rlShareContainer into a bitmap through
 * getBitmapFromView, so it only works after that container has been laid out, and it finishes the
 * activity once the request is sent. Views are looked up through findCachedView, which keeps each
 * findViewById result in a map.
 */
package com.lormevio.keneng.module.common;

import common.util.UiUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.common.ui.InviteCodeCallback;
import app.common.ui.ShareContainerPreDrawListener;

import com.lormevio.keneng.R;
import com.lormevio.keneng.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import d.b.b.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import unnamed.InviteFriendsClickListener;

public final class InviteFriendsActivity extends BaseActivity {
  public IWXAPI api;
  
  public HashMap findViewCache;
  
  // Edge length of the share thumbnail in pixels.
  public final int thumbSize = 150;
  
  public static final void shareToWeChat(InviteFriendsActivity paramInviteFriendsActivity) {
    Bitmap bitmap1 = paramInviteFriendsActivity.getBitmapFromView();
    WXImageObject wXImageObject = new WXImageObject(bitmap1);
    WXMediaMessage wXMediaMessage = new WXMediaMessage();
    wXMediaMessage.mediaObject = wXImageObject;
    int i = paramInviteFriendsActivity.thumbSize;
    // Scales the full capture to a square thumbSize by thumbSize thumbnail with filtering,
    // whatever the container's aspect ratio, so a 600 by 900 capture is squashed to 150 by 150.
    Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap1, i, i, true);
    bitmap1.recycle();
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // The PNG bytes become the message's thumbnail data. The scaled bitmap is recycled right after
    // compressing because only its bytes are used from here on.
    bitmap2.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    bitmap2.recycle();
    byte[] arrayOfByte = byteArrayOutputStream.toByteArray();
    // Closing a ByteArrayOutputStream has no effect on its bytes, so a failure here is only logged
    // and sharing goes on.
    try {
      byteArrayOutputStream.close();
    } catch (Exception exception) {
      exception.printStackTrace();
    } 
    wXMediaMessage.thumbData = arrayOfByte;
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The current time in milliseconds, as text, is the transaction id, so requests sent in
    // different milliseconds get different ids.
    req.transaction = new StringBuilder().append("").append(System.currentTimeMillis()).toString();
    req.message = wXMediaMessage;
    req.scene = 0;
    IWXAPI iWXAPI = paramInviteFriendsActivity.api;
    // api is assigned only in onCreate; calling this before then throws.
    if (iWXAPI == null) {
      Intrinsics.b("api");
      throw null;
    } 
    iWXAPI.sendReq(req);
    // The activity closes as soon as the request is handed to sendReq, without waiting for any
    // share result.
    paramInviteFriendsActivity.finish();
  }
  
  private final Bitmap getBitmapFromView() {
    RelativeLayout relativeLayout = (RelativeLayout)findCachedView(R.id.rlShareContainer);
    Intrinsics.a(relativeLayout, "rlShareContainer");
    int i = relativeLayout.getWidth();
    relativeLayout = (RelativeLayout)findCachedView(R.id.rlShareContainer);
    Intrinsics.a(relativeLayout, "rlShareContainer");
    // Captures at the container's on-screen size in ARGB_8888, four bytes per pixel: 1080 by 1600
    // needs about 6.9 MB. createBitmap throws IllegalArgumentException for a zero width or height,
    // so the container must already be measured.
    Bitmap bitmap = Bitmap.createBitmap(i, relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    ((RelativeLayout)findCachedView(R.id.rlShareContainer)).draw(canvas);
    Intrinsics.a(bitmap, "bitmap");
    return bitmap;
  }
  
  // Looks up views by id once and caches them.
  @Override
  public View findCachedView(int paramInt) {
    // The map is created on first use. An id with no matching view is stored as null, and since a
    // null read counts as a miss, that id is searched again on every call.
    if (this.findViewCache == null)
      this.findViewCache = new HashMap<>(); 
    View view2 = (View)this.findViewCache.get(Integer.valueOf(paramInt));
    View view1 = view2;
    if (view2 == null) {
      view1 = findViewById(paramInt);
      this.findViewCache.put(Integer.valueOf(paramInt), view1);
    } 
    return view1;
  }
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_invite_friends);
    ((RelativeLayout)findCachedView(R.id.rlBack)).setOnClickListener(new InviteFriendsClickListener(0, this));
    IWXAPI iWXAPI = WXAPIFactory.createWXAPI(this, "", false);
    Intrinsics.a(iWXAPI, "WXAPIFactory.createWXAPI\u2026Util.WEXIN_APP_ID, false)");
    this.api = iWXAPI;
    InviteCodeCallback inviteCodeCallback = new InviteCodeCallback(this, this, true, true);
    ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
    // The request runs on the IO scheduler, and InviteCodeCallback receives its result on the main
    // scheduler.
    ServiceFactory.getSecureService(ApiService.class).getMyInvitationCode().a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(inviteCodeCallback);
    ((ImageView)findCachedView(R.id.btnInvite)).setOnClickListener(new InviteFriendsClickListener(1, this));
    // On tablets only, a pre-draw listener is added to the share container. The bottom image is
    // also given new layout params: it fills the parent, sits below llMiddle (rule 3, BELOW) and
    // is centred horizontally (rule 14, CENTER_HORIZONTAL).
    if (UiUtils.isPad(this)) {
      RelativeLayout relativeLayout = (RelativeLayout)findCachedView(R.id.rlShareContainer);
      Intrinsics.a(relativeLayout, "rlShareContainer");
      relativeLayout.getViewTreeObserver().addOnPreDrawListener(new ShareContainerPreDrawListener(this));
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      layoutParams.addRule(3, R.id.llMiddle);
      layoutParams.addRule(14);
      ImageView imageView = (ImageView)findCachedView(R.id.ivInviteBottom);
      Intrinsics.a(imageView, "ivInviteBottom");
      imageView.setLayoutParams(layoutParams);
    } 
  }
}

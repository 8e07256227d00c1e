/*
 * Base for a home section view. The constructor inflates a shared frame (header image, icon, title
 * and more button) and places the subclass's own view from getDataContainer into flContainer.
 * bindData fills the frame from a JSON section description and normalizes its colour into
 * serverColor. It then builds a relative request URL from the section's function name, kid_id and
 * parameters and sends it through the secure API service, with a callback that holds this view.
 * Subclasses supply loadContent and getDataContainer and may override the empty onReset.
 */
package com.lormevio.keneng.module.home.widget;


import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ApiService;
import app.dialog.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.image.ImageLoaderKt;
import app.home.listeners.BasePageClickListener;
import app.home.listeners.BasePageResponseCallback;
import app.update.ServiceFactory;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.R;

public abstract class BasePageView extends RelativeLayout {

    public ImageView ivHeader;
    public LinearLayout llRootView;
    public RelativeLayout rlTop;
    public ImageView ivIcon;
    public TextView tvName;
    public FrameLayout flContainer;
    public ImageView ivMore;

    public BasePageView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_home_base_page_view, this, true);

        ivHeader = findViewById(R.id.ivHeader);
        llRootView = findViewById(R.id.llRootView);
        rlTop = findViewById(com.wuyuan.keneng.R.id.rlTop);
        ivIcon = findViewById(com.wuyuan.keneng.R.id.ivIcon);
        tvName = findViewById(com.wuyuan.keneng.R.id.tvName);
        flContainer = findViewById(R.id.flContainer);
        ivMore = findViewById(R.id.ivMore);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // getDataContainer is called from this constructor before any subclass field initializer
        // or constructor body has run, so implementations must not rely on subclass state. The
        // container spans the full width and is as tall as its content.
        flContainer.addView(getDataContainer(), params);
    }

    /**
     * Hex colour without a leading '#'. bindData fills it; until then it is empty.
     */
    public String serverColor = "";

    public String kidId = "";

    public abstract void loadContent(String url);

    public abstract View getDataContainer();

    public void onReset() {
    }

    public final void bindData(JSONObject json, String kid_id) {
        kidId = kid_id;
        String header = json.getString("head_pic_url");
        serverColor = json.getString("color");
        // TextUtils.isEmpty treats a missing colour and an empty one alike, so both fall back to
        // 6F76C6.
        if (TextUtils.isEmpty(serverColor)) {
            serverColor = "6F76C6";
        }
        // replace drops every '#': for example "#6F76C6" becomes "6F76C6".
        if (serverColor.startsWith("#")) {
            serverColor = serverColor.replace("#", "");
        }

        ImageLoaderKt.loadImage(ivHeader, getContext(), header);
        String icon = json.getString("head_icon_url");
        ImageView iv = ivIcon;
        // Glide caches the original fetched icon data on disk, crops the image to fill the view
        // and shows the placeholder until the icon has loaded.
        RequestBuilder<Drawable> request = Glide.with(getContext()).load(icon).diskCacheStrategy(DiskCacheStrategy.DATA);
        // Shared request options, created once and reused
        request.apply(RequestOptions.centerCropTransform()).placeholder(R.mipmap.kewai_zazhi).into(iv);
        tvName.setText(json.getString("name"));

        String more_open = json.getString("more_data_open");
        // The path is relative, so the request goes to the app's own server address. Each
        // data_request_parameters entry appends "&key=value" using the value's string form,
        // so {"page": 2} adds "&page=2". Values are appended as they are, without URL encoding.
        String url = "index.php/?function=" + json.getString("data_request_function") + "&kid_id=" + kid_id;
        JSONObject params = json.getJSONObject("data_request_parameters");
        // With no parameters object, the URL carries only function and kid_id.
        if (params != null) {
            for (String key : params.keySet()) {
                url = url + "&" + key + "=" + params.get(key);
            }
        }

        LogUtils.INSTANCE.logInfo("fetchData", "name :" + json.getString("name") + "url ->" + url);
        // A new callback is created on each bindData call and holds this view and its context.
        BasePageResponseCallback callback = new BasePageResponseCallback(this, getContext(), false, false);
        ServiceFactory.INSTANCE.getSecureService(ApiService.class)
                .fetchUrl(url)
                .a(IoScheduler.INSTANCE)
                .a(MainScheduler.INSTANCE)
                .a(callback);

        // Only the exact string "是" shows the more button and attaches its click listener. Any
        // other value, including null, hides the button with GONE so it takes no space.
        if ("是".equals(more_open)) {
            ivMore.setVisibility(View.VISIBLE);
            ivMore.setOnClickListener(new BasePageClickListener(this));
        } else {
            ivMore.setVisibility(View.GONE);
        }
    }

    public final FrameLayout getFlContainer() {
        return flContainer;
    }

    public final ImageView getIvHeader() {
        return ivHeader;
    }

    public final ImageView getIvIcon() {
        return ivIcon;
    }

    public final ImageView getIvMore() {
        return ivMore;
    }

    public final String getKidId() {
        return kidId;
    }

    public final LinearLayout getLlRootView() {
        return llRootView;
    }

    public final RelativeLayout getRlTop() {
        return rlTop;
    }

    public final String getServerColor() {
        return serverColor;
    }

    public final TextView getTvName() {
        return tvName;
    }

    /**
     * Setters replace only the stored reference and leave the view tree built in the constructor
     * as it is. For example, setFlContainer does not move the data container.
     */
    public final void setFlContainer(FrameLayout flContainer) {
        this.flContainer = flContainer;
    }

    public final void setIvHeader(ImageView ivHeader) {
        this.ivHeader = ivHeader;
    }

    public final void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public final void setIvMore(ImageView ivMore) {
        this.ivMore = ivMore;
    }

    /**
     * The next bindData call overwrites this value.
     */
    public final void setKidId(String kidId) {
        this.kidId = kidId;
    }

    public final void setLlRootView(LinearLayout llRootView) {
        this.llRootView = llRootView;
    }

    public final void setRlTop(RelativeLayout rlTop) {
        this.rlTop = rlTop;
    }

    public final void setServerColor(String serverColor) {
        this.serverColor = serverColor;
    }

    public final void setTvName(TextView tvName) {
        this.tvName = tvName;
    }
}

/*
 * Subscriber that handles cover info for a MediaPlayerView. On success it parses the response data
 * as JSON, loads cover_pic_url as a circular image into the view's cover image and starts the
 * rotate animation. Apart from the null check, an API error causes no action.
 */
package app.ui.media;

import android.content.Context;

import app.http.subscriber.LoadingSubscriber;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.http.exception.ApiException;
import com.lormevio.keneng.widget.MediaPlayerView;

import app.image.ImageLoaderKt;
import d.b.b.Intrinsics;

public final class MediaCoverCallback extends LoadingSubscriber<BaseNewResponse> {
    public final MediaPlayerView view;

    @Override
    public void logApiException(ApiException apiException) {
        if(apiException == null) {
            Intrinsics.throwParameterIsNullException("apiException");
            throw null;
        }
    }

    @Override
    public void onSuccess(BaseNewResponse response) {
        if(response == null) {
            Intrinsics.throwParameterIsNullException("response");
            throw null;
        }

        // If the cover_pic_url key is missing, getString gives null, which goes to the image
        // loader unchanged.
        JSONObject object = JSON.parseObject(response.getData());
        String coverUrl = object.getString("cover_pic_url");
        ImageLoaderKt.loadCircleImage(MediaPlayerView.getCoverImage(view), this.getContext(), coverUrl);
        MediaPlayerView.startRotateAnimation(view);
    }

    public MediaCoverCallback(MediaPlayerView view, Context context, boolean quiet, boolean silent) {
        super(context, quiet, silent);
        this.view = view;
    }
}

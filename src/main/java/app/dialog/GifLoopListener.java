/*
 * Glide request listener that makes loaded GIFs loop forever: a GifDrawable resource gets loop
 * count -1 before it is shown. Both callbacks return false, so Glide still delivers the resource
 * or the failure to the target.
 */
package app.dialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * gif 图无线循环监听
 */
public final class GifLoopListener implements RequestListener<Object> {


    @Override
    public boolean onResourceReady(Object resource, Object model, Target<Object> target, DataSource dataSource, boolean isFirstResource) {
        if (resource instanceof GifDrawable) {
            ((GifDrawable) resource).setLoopCount(-1);
        }
        return false;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
        return false;
    }
}

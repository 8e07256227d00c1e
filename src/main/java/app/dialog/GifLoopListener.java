package app.dialog;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import b.b.a.d.d.e.c_2;
import b.b.a.h.a.h_2;
import b.b.a.h.d_2;

/**
 * gif 图无线循环监听
 */
public final class GifLoopListener implements d_2 {


    @Override
    public boolean a(Object resource, Object model, h_2 target, DataSource dataSource, boolean isFirstResource) {
        // A loop count of -1 repeats the animation without end. Other resource types are left
        // untouched.
        if (resource instanceof c_2) {
            ((c_2) resource).setLoopCount(-1);
        }
        // Returning false lets Glide deliver the resource to the target as usual.
        return false;
    }

    @Override
    public boolean a(GlideException e, Object model, h_2 target, boolean isFirstResource) {
        return false;
    }
}

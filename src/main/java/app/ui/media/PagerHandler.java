/*
 * Handler that moves an ImageViewPager's inner ViewPager to the page whose index arrives in the
 * message's what field.
 */
package app.ui.media;

import android.os.Handler;
import android.os.Message;

import com.lormevio.keneng.widget.ImageViewPager;

public class PagerHandler extends Handler {
    public final ImageViewPager pager;

    @Override
    public void handleMessage(Message msg) {
        ImageViewPager.getViewPager(this.pager).setCurrentItem(msg.what);
    }

    public PagerHandler(ImageViewPager pager) {
        this.pager = pager;
    }
}

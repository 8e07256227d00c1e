/*
 * Click handler for one tab of PurchaseTabAdapter. It switches the host activity's ViewPager to
 * this tab's position, passing false so the page changes without smooth scrolling.
 */
package app.user.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.R;

public final class TabPageClickListener implements View.OnClickListener {
    public final PurchaseTabAdapter host;
    /**
     * Page index fixed when the listener is built, so each tab needs its own listener.
     */
    public final int position;

    public TabPageClickListener(PurchaseTabAdapter purchaseTabAdapter, int i) {
        this.host = purchaseTabAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        ((ViewPager) this.host.activity.findCachedView(R.id.viewPager)).setCurrentItem(this.position, false);
    }
}

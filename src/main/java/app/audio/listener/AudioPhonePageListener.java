package app.audio.listener;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView;

/**
 * Only onPageSelected acts: it passes the new page index to AudioPlayPhoneView.updateTabs. The other two
 * callbacks are left empty.
 */
public final class AudioPhonePageListener implements ViewPager.OnPageChangeListener {

    public final AudioPlayPhoneView playPhoneView;

    @Override
    public void onPageScrolled(int p0, float p1, int p2) {
    }

    @Override
    public void onPageSelected(int p0) {
        playPhoneView.updateTabs(p0);
    }

    public AudioPhonePageListener(AudioPlayPhoneView activity) {
        super();
        playPhoneView = activity;
    }

    @Override
    public void onPageScrollStateChanged(int p0) {
    }
}

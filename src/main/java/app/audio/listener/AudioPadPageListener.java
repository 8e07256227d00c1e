package app.audio.listener;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.audio.widget.AudioPlayPadView;

/**
 * Only onPageSelected acts: it passes the new page index to AudioPlayPadView.updateTabs. The other two
 * callbacks do nothing.
 */
public final class AudioPadPageListener implements ViewPager.OnPageChangeListener {

    public final AudioPlayPadView playPadView;

    @Override
    public void onPageScrolled(int p0, float p1, int p2) {
    }

    @Override
    public void onPageSelected(int p0) {
        playPadView.updateTabs(p0);
    }

    public AudioPadPageListener(AudioPlayPadView activity) {
        super();
        playPadView = activity;
    }

    @Override
    public void onPageScrollStateChanged(int p0) {
    }
}

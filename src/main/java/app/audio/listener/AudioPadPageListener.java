package app.audio.listener;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.audio.widget.AudioPlayPadView;

/**
 * Only b(int) acts: it passes the new page index to AudioPlayPadView.updateTabsOf. The other two
 * callbacks do nothing.
 */
public final class AudioPadPageListener implements ViewPager.e_2 {

    public final AudioPlayPadView playPadView;

    @Override
    public void a(int p0, float p1, int p2) {
    }

    @Override
    public void b(int p0) {
        AudioPlayPadView.updateTabsOf(playPadView, p0);
    }

    public AudioPadPageListener(AudioPlayPadView activity) {
        super();
        playPadView = activity;
    }

    @Override
    public void a(int p0) {
    }
}

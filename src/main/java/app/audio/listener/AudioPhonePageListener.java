package app.audio.listener;

import androidx.viewpager.widget.ViewPager;

import com.lormevio.keneng.module.audio.widget.AudioPlayPhoneView;

/**
 * Only b(int) acts: it passes the new page index to AudioPlayPhoneView.updateTabsOf. The other two
 * callbacks are left empty.
 */
public final class AudioPhonePageListener implements ViewPager.e_2 {

    public final AudioPlayPhoneView playPhoneView;

    @Override
    public void a(int p0, float p1, int p2) {
    }

    @Override
    public void b(int p0) {
        AudioPlayPhoneView.updateTabsOf(playPhoneView, p0);
    }

    public AudioPhonePageListener(AudioPlayPhoneView activity) {
        super();
        playPhoneView = activity;
    }

    @Override
    public void a(int p0) {
    }
}

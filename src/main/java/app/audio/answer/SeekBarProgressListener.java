/*
 * Seek bar listener for an AudioPlayFragment that marks the host as seeking while the user drags
 * and, on release, passes the final progress to the hosting AudioPlayActivity.
 */
package app.audio.answer;

import android.content.Context;
import android.widget.SeekBar;

import com.lormevio.keneng.module.audio.AudioPlayActivity;

import d.b.b.g_2;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(seekBar == null) {
            g_2.a("seekBar");
            throw null;
        } else {
            host.setSeekBarChanging(false);
            // The host's context is cast to AudioPlayActivity, so the fragment must live in that
            // activity; when the fragment is detached the context is null and no progress is
            // recorded.
            Context context = AudioPlayFragment.contextOf(host);
            if(context != null) {
                ((AudioPlayActivity)context).recordPlayProgress(seekBar.getProgress());
            }

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set when a touch starts and cleared only in onStopTrackingTouch.
        host.setSeekBarChanging(true);
    }

    public SeekBarProgressListener(AudioPlayFragment host) {
        super();
        this.host = host;
    }

    public final AudioPlayFragment host;
}

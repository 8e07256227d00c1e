package app.settings;

import android.widget.CompoundButton;

import app.client.core.update.UserDataManager;

/**
 * Stores the switch's new checked state as the background-audio playback setting.
 */
public final class BackgroundPlayListener implements CompoundButton.OnCheckedChangeListener {
    public BackgroundPlayListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        UserDataManager.UserSession.getGetInstance().setBackgroundPlayAudio(z);
    }
}

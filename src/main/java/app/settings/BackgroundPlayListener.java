/*
 * Switch listener that stores the new checked state as the background-audio setting in the shared
 * data manager each time it changes.
 */
package app.settings;

import android.widget.CompoundButton;

import app.update.LormevioDataManager;

public final class BackgroundPlayListener implements CompoundButton.OnCheckedChangeListener {
    public BackgroundPlayListener() {
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        LormevioDataManager.Companion.getGetInstance().setBackgroundPlayAudio(z);
    }
}

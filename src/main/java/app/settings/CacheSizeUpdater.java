/*
 * Runnable that sets the settings screen's cache-size label to the size reported for the
 * application context. It touches a view, so it must run on the UI thread.
 */
package app.settings;

import android.widget.TextView;

import com.lormevio.keneng.R;
import com.lormevio.keneng.module.settings.SettingsActivity;

import app.core.AppContext;
import common.util.UiUtils;

public final class CacheSizeUpdater implements Runnable {

    public final SettingsActivity activity;

    public CacheSizeUpdater(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void run() {
        TextView tvCacheSize = (TextView) this.activity.findCachedView(R.id.tvCacheSize);
        tvCacheSize.setText(UiUtils.getCacheSize(AppContext.companion.getApplicationContext()));
    }
}

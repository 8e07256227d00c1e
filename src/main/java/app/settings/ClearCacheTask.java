/*
 * Runnable that deletes the image disk cache folder under the app's cache directory. It then
 * unchecks the settings switch and refreshes the cache-size text through the activity's accessors.
 */
package app.settings;

import com.lormevio.keneng.module.settings.SettingsActivity;

import java.io.File;

import common.util.UiUtils;

public final class ClearCacheTask implements Runnable {

    public final SettingsActivity activity;

    public ClearCacheTask(SettingsActivity settingsActivity) {
        this.activity = settingsActivity;
    }

    @Override
    public final void run() {
        UiUtils.deleteDirectory(new File(this.activity.getCacheDir().toString() + "/image_manager_disk_cache").getAbsolutePath(), false);
        SettingsActivity.accessSetSwitchChecked(this.activity, false);
        // The text is updated after the deletion, so it reflects the emptied folder.
        SettingsActivity.accessUpdateCacheText(this.activity);
    }
}

/*
 * Click handler for the download screen: action 0 asks the DownloadActivity to request storage
 * permission, and action 1 closes it with finish.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.DownloadActivity;

public final class DownloadClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 makes onClick throw a NullPointerException.
     */
    public final int action;
    public final Object target;

    public DownloadClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((DownloadActivity) target).requestStoragePermission();
                break;
            case 1:
                ((DownloadActivity) target).finish();
                break;
            default:
                throw null;
        }
    }
}

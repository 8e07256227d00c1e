/*
 * A single click handler for the album detail screen, where mode picks the action: 0 closes the
 * activity and 1 flips the album's wish flag.
 */
package unnamed;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.songs.AlbumDetailActivity;

final public class AlbumWishClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
	public AlbumWishClickListener(int mode, Object activity) {
		this.mode = mode;
		this.activity = activity;
	}
	@Override
    final public void onClick(View v) {
		switch (this.mode) {
		case 0: {
			((AlbumDetailActivity) this.activity).finish();
			break;
		}
		case 1: {
			JSONObject albumInfo = ((AlbumDetailActivity) this.activity).getAlbumInfo();
			// If there is no album info yet, the click does nothing. Otherwise toggleWish receives
			// the inverse of wish_status, so false becomes true.
			if (null != albumInfo) {
				final boolean wishStatus = albumInfo.getBoolean("wish_status");
                ((AlbumDetailActivity) this.activity).toggleWish(!wishStatus);
			}
			break;
		}
		// Any other mode throws NullPointerException, because throw null raises one.
		default:throw null;
		}
	}
}

/*
 * When tapped, asks the server whether a newer build exists, sending "Android", a fixed build
 * number and the install channel, and hands the reply to UpdateCheckCallback bound to the same
 * activity.
 */
package app.user.ui;

import android.text.TextUtils;
import android.view.View;

import app.core.AppContext;
import app.api.ApiService;
import app.http.subscriber.IoScheduler;
import app.http.subscriber.MainScheduler;
import app.update.ServiceFactory;
import com.lormevio.keneng.module.user.AboutUsActivity;
import com.mcxiaoke.packer.helper.PackerNg;

public final class AboutUsClickListener implements View.OnClickListener {
	public final AboutUsActivity activity;

	@Override
	public final void onClick(View view) {
		ServiceFactory factory = ServiceFactory.INSTANCE;
		ApiService apiService = ServiceFactory.getSecureService(ApiService.class);
		String str;
		try {
			str = PackerNg.getChannel(AppContext.companion.getApplicationContext());
			// A null or empty channel falls back to "generic", and so does any exception while
			// reading it, so the request always carries a channel.
			if (str == null || TextUtils.isEmpty(str)) {
				str = "generic";
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "generic";
		}
		// The "105" sent here is the same number UpdateCheckCallback compares version_number
		// against.
		apiService.checkVersion("Android", "105", str).a(IoScheduler.INSTANCE).a(MainScheduler.INSTANCE).a(new UpdateCheckCallback(this, this.activity, true, true));
	}

	public AboutUsClickListener(AboutUsActivity aboutUsActivity) {
		this.activity = aboutUsActivity;
	}
}

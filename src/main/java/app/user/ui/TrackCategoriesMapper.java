/*
 * RxJava mapping step in the achievement hall chain. It parses the reply's data as a JSON object,
 * stores it on the activity through setKidInfo, and then returns the getTrackCategories request so
 * the next stage works on that request. The activity therefore has its kid info before the
 * categories request is even built.
 */
package app.user.ui;

import com.alibaba.fastjson.JSON;
import app.api.ApiService;
import app.update.ServiceFactory;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import d.b.b.Intrinsics;

public final class TrackCategoriesMapper<T, R> implements io.reactivex.functions.Function {
	public final AchieveHallActivity activity;

	@Override
	public Object apply(Object obj) {
		BaseNewResponse baseNewResponse = (BaseNewResponse) obj;
		if (baseNewResponse == null) {
			Intrinsics.a("response");
			throw null;
		}
		this.activity.setKidInfo(JSON.parseObject(baseNewResponse.getData()));
		ServiceFactory factory = ServiceFactory.INSTANCE;
		return ServiceFactory.getSecureService(ApiService.class).getTrackCategories();

	}

	public TrackCategoriesMapper( AchieveHallActivity achieveHallActivity) {
		this.activity = achieveHallActivity;
	}
}

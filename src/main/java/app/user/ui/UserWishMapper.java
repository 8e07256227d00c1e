/*
 * RxJava mapping step that discards its non-null String input and returns the getDefaultKid
 * request for the user id held by the LormevioDataManager instance. The id is read each time the
 * step runs, not when INSTANCE is created.
 */
package app.user.ui;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import d.b.b.Intrinsics;

public final class UserWishMapper<T, R> implements io.reactivex.functions.Function {
	public static final UserWishMapper INSTANCE = new UserWishMapper<>();

	@Override
	public Object apply(Object obj) {
		String str = (String) obj;
		if (str == null) {
			Intrinsics.a("it");
			throw null;
		}
		ServiceFactory factory = ServiceFactory.INSTANCE;
		return ServiceFactory.getSecureService(ApiService.class).getDefaultKid(LormevioDataManager.Companion.getGetInstance().getUserId());
	}
}

/*
 * RxJava mapping step that ignores its String input apart from rejecting null, and returns the
 * getKidByUser request from the secure ApiService so the chain continues with that request.
 */
package app.user.ui;

import app.api.ApiService;
import app.update.ServiceFactory;
import d.b.b.Intrinsics;

public final class KidListMapper<T, R> implements io.reactivex.functions.Function {
	public static final KidListMapper INSTANCE = new KidListMapper<>();

	@Override
	public Object apply(Object obj) {
		String str = (String) obj;
		if (str == null) {
			Intrinsics.a("it");
			throw null;
		}
		ServiceFactory factory = ServiceFactory.INSTANCE;
		return ServiceFactory.getSecureService(ApiService.class).getKidByUser();

	}
}

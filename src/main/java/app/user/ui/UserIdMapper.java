/*
 * RxJava mapping function. Apart from a null check, it ignores the incoming string. It returns the
 * secure API service's getUserByUserId call for the user id held by the data manager. A single
 * shared INSTANCE is created when the class loads.
 */
package app.user.ui;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import io.reactivex.functions.Function;
import d.b.b.g_2;

public final class UserIdMapper<T, R> implements Function {
    public static final UserIdMapper INSTANCE;

    @Override
    public Object apply(Object it) {
        if ((String) it == null) {
            g_2.a("it");
            throw null;
        }
        return ServiceFactory.getSecureService(ApiService.class).getUserByUserId(LormevioDataManager.Companion.getGetInstance().getUserId());
    }

    static {
        UserIdMapper mapper = new UserIdMapper();
        INSTANCE = mapper;
    }
}

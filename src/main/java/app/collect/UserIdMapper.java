/*
 * Maps any incoming string to a getDefaultKid request for the stored user id. The input value is
 * ignored, and the one shared INSTANCE serves every use.
 */
package app.collect;

import app.update.ServiceFactory;
import app.api.ApiService;
import app.update.LormevioDataManager;
import io.reactivex.functions.Function;

/**
 * 按userId请求默认宝贝
 */
public final class UserIdMapper<T,R> implements Function<String, Object> {
    public static final UserIdMapper INSTANCE = new UserIdMapper<>();

    @Override
    public Object apply(String it) {
        return ServiceFactory.INSTANCE.getSecureService(ApiService.class).getDefaultKid(
                LormevioDataManager.Companion.getGetInstance().getUserId()
        );
    }
}

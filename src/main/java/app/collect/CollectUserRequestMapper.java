/*
 * RxJava mapping function that checks the incoming value only for null and otherwise ignores it.
 * It returns the getDefaultKid request for the current user, taken from the secure ApiService.
 */
package app.collect;

import app.api.ApiService;
import app.update.ServiceFactory;
import app.update.LormevioDataManager;
import d.b.b.g_2;

public final class CollectUserRequestMapper<T, R> implements io.reactivex.functions.Function {

    @Override
    public Object apply(Object it) {
        if (it == null) {
            g_2.a("it");
            throw null;
        }

        ServiceFactory serviceFactory = ServiceFactory.INSTANCE;
        // The user id is read when apply runs, not at construction. A shared INSTANCE therefore
        // always asks for whoever is logged in at that moment.
        return ServiceFactory.getSecureService(ApiService.class).getDefaultKid(LormevioDataManager.Companion.getGetInstance().getUserId());
    }

    public CollectUserRequestMapper() {
        super();
    }

    /**
     * The mapper keeps no state, so one shared instance can serve every chain.
     */
    public static final CollectUserRequestMapper INSTANCE = new CollectUserRequestMapper<>();
}

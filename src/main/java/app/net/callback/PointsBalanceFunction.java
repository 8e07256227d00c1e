/*
 * An RxJava Function that ignores its non-null input and maps it to the call returned by
 * getUserKenengPointsBalance on the ApiService built by ServiceFactory.getSecureService.
 */
package app.net.callback;

import app.api.ApiService;
import app.update.ServiceFactory;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class PointsBalanceFunction<T, R> implements Function {

    /**
     * The class holds no state, so one shared instance is enough.
     */
    public static final PointsBalanceFunction INSTANCE = new PointsBalanceFunction<>();

    @Override
    public Object apply(Object it) {
        if (it == null) {
            Intrinsics.checkNotNullParameter(it, "it");
            throw null;
        }

        ServiceFactory factory = ServiceFactory.INSTANCE;
        return ServiceFactory.getSecureService(ApiService.class).getUserKenengPointsBalance();
    }

    public PointsBalanceFunction() {
    }
}

/*
 * An RxJava Function that chains two wallet requests. It takes the points reply, stores its
 * non-null data on MyWalletActivity through setPoints, and returns the call from getUserOrders for
 * the next step.
 */
package app.net.callback;

import app.api.ApiService;
import app.update.ServiceFactory;
import com.lormevio.keneng.base.BaseNewResponse;
import com.lormevio.keneng.module.pay.MyWalletActivity;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class WalletRefreshFunction<T, R> implements Function {

    public final MyWalletActivity activity;

    @Override
    public final Object apply(Object o) {
        BaseNewResponse pointsResponse = (BaseNewResponse) o;
        if (pointsResponse == null) {
                Intrinsics.checkNotNullParameter(pointsResponse, "response");
                throw null;
            }
            // Null data leaves the stored points unchanged, but the orders call is still returned.
            if (pointsResponse.getData() != null) {
                MyWalletActivity.setPoints(activity, pointsResponse.getData());
            }

            ServiceFactory factory = ServiceFactory.INSTANCE;
            return ServiceFactory.getSecureService(ApiService.class).getUserOrders();
    }

    public WalletRefreshFunction(MyWalletActivity activity) {
        this.activity = activity;
    }
}

/*
 * Listener for payment outcomes; the strategies call onSuccess(null) or onFailure with a coded
 * PayError.
 */
package app.pay;

import com.lormevio.keneng.pay.PayError;

public interface PayCallback {
    void onSuccess(Object result);

    void onFailure(PayError error);
}

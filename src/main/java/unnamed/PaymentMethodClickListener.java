/*
 * Click handler for the payment step of the order screen, which keeps the chosen channel in the
 * payChannel value of CreateNewOrderActivity. Actions 0 and 1 set channel 0 or 1 and swap the
 * selected and unselected icons on the two payment images; action 2 submits through whichever
 * channel is set.
 */
package unnamed;

import android.view.View;

import com.lormevio.keneng.module.pay.CreateNewOrderActivity;
import com.wuyuan.keneng.R;

import common.util.UiUtils;

public final class PaymentMethodClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public PaymentMethodClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                ((CreateNewOrderActivity) target).setPayChannel(0);
                ((CreateNewOrderActivity) target).getIvAliPay().setImageResource(R.mipmap.icon_pay_selected);
                ((CreateNewOrderActivity) target).getIvWeixinPay().setImageResource(R.mipmap.icon_pay_unselected);
                break;
            case 1:
                ((CreateNewOrderActivity) target).setPayChannel(1);
                ((CreateNewOrderActivity) target).getIvAliPay().setImageResource(R.mipmap.icon_pay_unselected);
                ((CreateNewOrderActivity) target).getIvWeixinPay().setImageResource(R.mipmap.icon_pay_selected);
                break;
            case 2:
                // A channel of -1 gets only a toast asking the user to choose a method; channel 0
                // goes through createPayOrder, and any other value goes through fetchPayInfo.
                if (((CreateNewOrderActivity) target).getPayChannel() == -1) {
                    UiUtils.showToast((CreateNewOrderActivity) target, "请选择一个支付方式！");
                } else if (((CreateNewOrderActivity) target).getPayChannel() == 0) {
                    ((CreateNewOrderActivity) target).createPayOrder();
                } else {
                    ((CreateNewOrderActivity) target).fetchPayInfo();
                }
                break;
            default:
                throw null;
        }
    }
}

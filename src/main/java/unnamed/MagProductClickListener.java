/*
 * Click handler for the product screen. Modes 0 and 1 both finish the activity, and mode 2 flips
 * the agreement checkbox. Mode 3 either closes a loading dialog that is showing or, once the box
 * is ticked and product info exists, passes the product id to onProductKeywordFromStatic.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import common.util.UiUtils;
import com.alibaba.fastjson.JSONObject;
import com.lormevio.keneng.module.mag.MagProductActivity;
import com.wuyuan.keneng.R;

final public class MagProductClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
    public MagProductClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                ((MagProductActivity) this.activity).finish();
                break;
            }
            case 1: {
                ((MagProductActivity) this.activity).finish();
                break;
            }
            case 2: {
                // The icon is chosen from the flag before it flips, so a ticked box turns
                // unselected. isSubscribed is the same flag that mode 3 checks.
                if (MagProductActivity.isSubscribed((MagProductActivity) this.activity))
                    ((ImageView)((MagProductActivity) this.activity).findCachedView(com.lormevio.keneng.R.id.checkbox)).setImageResource(R.mipmap.icon_check_unselected);
                else
                    ((ImageView)((MagProductActivity) this.activity).findCachedView(com.lormevio.keneng.R.id.checkbox)).setImageResource(R.mipmap.icon_check_selected);
                MagProductActivity.setSubscribed((MagProductActivity) this.activity, !MagProductActivity.isSubscribed((MagProductActivity) this.activity));
                break;
            }
            case 3: {
                // The checks run in this order. A visible loading dialog is dismissed and nothing
                // else happens. An unticked box shows the agreement toast. Missing product info
                // leads to no action at all.
                final Dialog loadingDialog = MagProductActivity.getLoadingDialog((MagProductActivity) this.activity);
                if (null != loadingDialog && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                else if (!MagProductActivity.isSubscribed((MagProductActivity) this.activity))
                    UiUtils.showToast4Long((MagProductActivity) this.activity, "请先同意用户协议!");
                else if (null != MagProductActivity.getProductInfo((MagProductActivity) this.activity)) {
                    JSONObject jsonObject = MagProductActivity.getProductInfo((MagProductActivity)this.activity);
                    // The id is read from the product's nested _id object under the $id key.
                    if (null != jsonObject)
                        MagProductActivity.onProductKeywordFromStatic(((MagProductActivity) this.activity), jsonObject.getJSONObject("_id").getString("$id"));
                }
                break;
            }
            // Any other mode throws NullPointerException.
            default: throw null;
        }
    }
}

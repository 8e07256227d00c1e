/*
 * Routes taps on the entries of MyFragment to their screens. The type picks one of ten activities,
 * which is started through the fragment's startActivity using the stored view's context. Both the
 * view and the host are cast on every click, so passing another kind of object fails with a
 * ClassCastException when the entry is tapped, not when the listener is built.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.home.collection.MyFragment;
import com.lormevio.keneng.module.common.InviteFriendsActivity;
import com.lormevio.keneng.module.pay.MyWalletActivity;
import com.lormevio.keneng.module.settings.SettingsActivity;
import com.lormevio.keneng.module.user.AchieveHallActivity;
import com.lormevio.keneng.module.user.DailyCheckActivity;
import com.lormevio.keneng.module.user.ExpTaskActivity;
import com.lormevio.keneng.module.user.FeedbackActivity;
import com.lormevio.keneng.module.user.MyOrderListActivity;
import com.lormevio.keneng.module.user.MyWishActivity;
import com.lormevio.keneng.module.user.ProgressActivity;

/**
 * Shared click listener for the entries of the "my" page; {@code type} selects the target screen.
 */
 final public class NavigationClickListener implements View.OnClickListener {
public final int type;
public final Object view, host;
    public NavigationClickListener(int type, Object view, Object host) {
        this.type = type;
        this.view = view;
        this.host = host;
    }
    @Override
    final public void onClick(View v) {
        final MyFragment host = (MyFragment) this.host;
        // The Intent's context comes from the stored view, not from the clicked view v.
        final Context context = ((View)this.view).getContext();
        switch (this.type) {
            // Types 0 to 9 open, in order: ProgressActivity, DailyCheckActivity, ExpTaskActivity,
            // MyWalletActivity, InviteFriendsActivity, MyWishActivity, FeedbackActivity,
            // MyOrderListActivity, SettingsActivity and AchieveHallActivity.
            case 0: {
                host.startActivity(new Intent(context, ProgressActivity.class));
                break;
            }
            case 1: {
                host.startActivity(new Intent(context, DailyCheckActivity.class));
                break;
            }
            case 2: {
                host.startActivity(new Intent(context, ExpTaskActivity.class));
                break;
            }
            case 3: {
                host.startActivity(new Intent(context, MyWalletActivity.class));
                break;
            }
            case 4: {
                host.startActivity(new Intent(context, InviteFriendsActivity.class));
                break;
            }
            case 5: {
                host.startActivity(new Intent(context, MyWishActivity.class));
                break;
            }
            case 6: {
                host.startActivity(new Intent(context, FeedbackActivity.class));
                break;
            }
            case 7: {
                host.startActivity(new Intent(context, MyOrderListActivity.class));
                break;
            }
            case 8: {
                host.startActivity(new Intent(context, SettingsActivity.class));
                break;
            }
            case 9: {
                host.startActivity(new Intent(context, AchieveHallActivity.class));
                break;
            }
            // Any type outside 0 to 9 throws NullPointerException.
            default:
                throw null;
        }
    }
}

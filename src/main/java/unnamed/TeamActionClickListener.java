/*
 * Handles actions on the team list. Mode 0 starts JoinTeamActivity and mode 1 starts
 * NewTeamActivity, each given the list activity's team code. A code that TextUtils.isEmpty
 * rejects, either null or "", makes the click do nothing.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.lormevio.keneng.module.team.JoinTeamActivity;
import com.lormevio.keneng.module.team.MyTeamListActivity;
import com.lormevio.keneng.module.team.NewTeamActivity;

final public class TeamActionClickListener implements View.OnClickListener {
public final int mode;
public final Object activity;
    public TeamActionClickListener(int mode, Object activity) {
        this.mode = mode;
        this.activity = activity;
    }
    @Override
    final public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // For example, a code of "" skips the start call, while any non-empty code is read
                // again and passed on as it is.
                if (!TextUtils.isEmpty(MyTeamListActivity.accessTeamCode((MyTeamListActivity) this.activity)))
                    JoinTeamActivity.start((MyTeamListActivity) this.activity, MyTeamListActivity.accessTeamCode((MyTeamListActivity)this.activity));
                break;
            }
            case 1: {
                if (!TextUtils.isEmpty(MyTeamListActivity.accessTeamCode((MyTeamListActivity)this.activity)))
                    NewTeamActivity.start((MyTeamListActivity)this.activity, MyTeamListActivity.accessTeamCode((MyTeamListActivity)this.activity));
                break;
            }
            default:
                // Any other mode throws NullPointerException.
                throw null;
        }
    }
}

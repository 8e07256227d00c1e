/*
 * Click handler that checks the team name typed in etTeamName and, when it is not empty, asks the
 * activity to load that team's info.
 */
package app.team.callback

import common.util.UiUtils
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.lormevio.keneng.R
import com.lormevio.keneng.module.team.JoinTeamActivity
import kotlin.jvm.internal.Ref

class JoinTeamClickListener(
    val activity: JoinTeamActivity,
    val kidIdRef: Ref.ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val teamNameView = activity.findCachedView(R.id.etTeamName) as EditText
        val teamName = teamNameView.text.toString()
        if (TextUtils.isEmpty(teamName)) {
            UiUtils.showToast(activity, "请输入!")
        } else {
            activity.loadTeamInfo(teamName, kidIdRef.element)
        }
    }
}

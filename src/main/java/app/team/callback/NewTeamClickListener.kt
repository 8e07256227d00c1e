/*
 * Click handler that checks the team name typed in etTeamName and, when it is not empty, asks the
 * activity to create a team with it.
 */
package app.team.callback

import common.util.UiUtils
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.lormevio.keneng.R
import com.lormevio.keneng.module.team.NewTeamActivity
import kotlin.jvm.internal.Ref

class NewTeamClickListener(
    val activity: NewTeamActivity,
    val kidIdRef: Ref.ObjectRef<String?>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val teamNameView = activity.findCachedView(R.id.etTeamName) as EditText
        val teamName = teamNameView.text.toString()
        if (TextUtils.isEmpty(teamName)) {
            UiUtils.showToast(activity, "请输入!")
        } else {
            // The kid id comes first here. It is read from the ref at click time and may be null.
            activity.createTeam(kidIdRef.element, teamName)
        }
    }
}

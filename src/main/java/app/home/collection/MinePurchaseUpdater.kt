/*
 * Reshapes MyFragment after an identity switch and then reloads its data. A parent identity hides
 * rlMiddle and shows one purchase label. Any other identity first hides the media player and
 * empties the play list, then shows rlMiddle and the other label.
 */
package app.home.collection

import android.view.View
import com.lormevio.keneng.base.BaseActivity
import com.lormevio.keneng.module.home.HomeActivity
import com.wuyuan.keneng.R
import app.update.LormevioDataManager as UserDataManager
import app.update.AudioPlayManager
import app.update.callback.UpdateCallback

class MinePurchaseUpdater(private val presenter: PointsClickListener) : UpdateCallback {

    override fun refresh() {
        if (UserDataManager.UserSession.getInstance.isParentIdentity()) {
            presenter.owner.rlMiddle.visibility = View.GONE
            presenter.owner.itemPurchaseRecord.setTypeAndName(R.mipmap.icon_my_purchase, "我的购买")
        } else {
            (presenter.owner.hostActivity as BaseActivity).hideMediaPlayer()
            AudioPlayManager.Companion.getInstance.clearPlayList()
            presenter.owner.rlMiddle.visibility = View.VISIBLE
            presenter.owner.itemPurchaseRecord.setTypeAndName(R.mipmap.icon_purchase_record, "购买记录")
        }
        (presenter.owner.hostActivity as HomeActivity).clearFragments()
        (presenter.owner.hostActivity as HomeActivity).loadKidId()
        presenter.owner.loadUserData()
    }
}

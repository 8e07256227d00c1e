/*
 * Handles the outcome of picking a kid: onSuccess sends the picked id to the server alongside the
 * activity's current kid id, and onDismiss clears the activity's switching flag and refreshes the
 * profile fragment.
 */
package app.home

import app.api.ApiService
import app.home.collection.MyFragment
import app.http.subscriber.IoScheduler
import app.http.subscriber.MainScheduler
import app.update.ServiceFactory
import app.update.LormevioDataManager as UserSession
import app.update.callback.DismissableCallback
import com.alibaba.fastjson.JSONObject
import com.lormevio.keneng.module.home.HomeActivity

//切换宝宝回调
class KidSwitchCallback(val activity: HomeActivity) : DismissableCallback.NoOpDismissableCallback() {
    override fun onSuccess(data: Any?) {
        // The cast throws if data is null or not a String, so callers must pass the selected kid
        // id.
        val selectedKidId = data as String
        ServiceFactory.getSecureService(ApiService::class.java).updateKid(UserSession.getInstance.userId, activity.kidId, selectedKidId)
            .subscribeOn(IoScheduler.scheduler)
            .observeOn(MainScheduler.scheduler)
            .subscribe(SilentResponseCallback(this, activity, false, false))
    }

    override fun onDismiss() {
        activity.setSwitchingKid(false)
        // 更新我的页面
        val myFragment: MyFragment? = activity.myFragment
        // When the fragment is null, nothing is reloaded.
        myFragment?.loadUserData()
    }
}

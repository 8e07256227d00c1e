/*
 * Holds the signed-in user's session and app preferences for the whole process, and drives push
 * registration and version checks. Phone, user id, login token and role are cached in fields and
 * read back lazily from AppSettings when the cache is empty; the id and role setters also feed the
 * shared HTTP query parameter map. initPush picks one vendor push service by ROM, each guarded by
 * a static flag that resetPushState clears, and the Alibaba path sends the device token through
 * uploadDeviceToken. clearUserData tears the session down: activities, play list, query
 * parameters, push flags, caches and stored settings, keeping only the server address.
 */
package app.update

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.api.ApiService
import app.core.AppContext
import app.dialog.HmsTokenFetcher
import app.dialog.MiPushInitTask
import app.dialog.PushManager
import app.dialog.PushManager2
import app.dialog.PushTokenRegistry
import app.dialog.RomUtils
import app.dialog.VivoInitTask
import app.dialog.VivoPushManager
import app.http.subscriber.IoScheduler
import app.http.subscriber.LoadingSubscriber
import app.http.subscriber.MainScheduler
import app.preference.AppSettings
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.push.CloudPushService
import com.google.gson.Gson
import com.lormevio.keneng.base.BaseNewResponse
import com.mcxiaoke.packer.helper.PackerNg
import kotlin.LazyThreadSafetyMode
import okhttp3.MediaType
import okhttp3.RequestBody

class LormevioDataManager private constructor() {

    companion object {

        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LormevioDataManager()
        }

        // Callers also reach the companion as LormevioDataManager.UserSession.
        @JvmField
        val UserSession = this

        /**
         * Together with resetPushState, this is the only writer of the private pushInitialized
         * flag; as a companion function it lets code outside the class set it.
         */
        @JvmStatic
        fun setPushInitialized(manager: LormevioDataManager, initialized: Boolean) {
            manager.pushInitialized = initialized
        }

    }

    // 推送
    private var pushInitialized: Boolean = false

    private var phoneValue: String = ""
    var phone: String
        get() {
            // An empty cache sends the getter through the setter, which caches the stored value
            // and writes it straight back; if storage is empty too, every read repeats the lookup.
            if (TextUtils.isEmpty(phoneValue)) {
                phone = AppSettings.instance.getString("phone")
            }
            return phoneValue
        }
        set(value) {
            phoneValue = value
            AppSettings.instance.putString("phone", value)
        }

    private var userIdValue: String = ""
    var userId: String
        get() {
            // Loaded the same way as phone. Example: the cache is empty and a value is stored, so
            // the getter calls the setter, which fills userIdValue, puts user_id into the query
            // map and rewrites the same value.
            if (TextUtils.isEmpty(userIdValue)) {
                userId = AppSettings.instance.getString("userId")
            }
            return userIdValue
        }
        set(value) {
            userIdValue = value
            addHttpQueryParam("user_id", value)
            AppSettings.instance.putString("userId", value)
        }

    private var loginTokenValue: String = ""
    var loginToken: String
        get() {
            if (TextUtils.isEmpty(loginTokenValue)) {
                loginToken = AppSettings.instance.getString("login_token")
            }
            return loginTokenValue
        }
        set(value) {
            loginTokenValue = value
            AppSettings.instance.putString("login_token", value)
        }

    private var userRoleValue: String = ""
    var userRole: String
        get() {
            // The setter mirrors the role into HTTP_USER_TYPE. isKid and isParentIdentity compare
            // against KID and PARENT exactly, so an empty or any other role counts as neither.
            if (TextUtils.isEmpty(userRoleValue)) {
                userRole = AppSettings.instance.getString("userRole")
            }
            return userRoleValue
        }
        set(value) {
            userRoleValue = value
            addHttpQueryParam("HTTP_USER_TYPE", value)
            AppSettings.instance.putString("userRole", value)
        }

    fun isKid(): Boolean {
        return "KID" == userRole
    }

    // The screens ask about the role under these names: the kid is the child, who plays the audio
    // through without seeking and keeps to the timetable; the parent manages.
    fun isChild() = isKid()
    fun isChildMode() = isKid()
    fun isRegularUser() = isKid()
    fun hasAudioAccess() = isKid()
    fun isParentIdentity() = "PARENT" == userRole

    /**
     * Both reads may load from storage, so this is true straight after refresh as long as both
     * values are stored and non-empty.
     */
    fun isLoggedIn() = !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(loginToken)

    /**
     * Drops the cached values, so the next reads take the stored session (and its query
     * parameters) again.
     */
    fun refresh() {
        userIdValue = ""
        userRoleValue = ""
        loginTokenValue = ""
        phoneValue = ""
    }

    /**
     * Order matters here. The server address is read before clearAll wipes storage and is written
     * back after it. The cache fields are emptied so that later getters go to storage instead of
     * keeping the old user.
     */
    fun clearUserData() {
        ActivityStackManager.getInstance.finishAll()

        // 清空播放列表
        AudioPlayManager.getInstance.clearPlayList()

        // httpQueryParamsMap returns the live map rather than a copy, so this clears what
        // addHttpQueryParam filled.
        val httpParams = httpQueryParamsMap
        httpParams.clear()

        // 重置推送服务
        resetPushState()

        userIdValue = ""
        userRoleValue = ""
        loginTokenValue = ""
        phoneValue = ""

        // The server address is the device's setting, not the user's: it outlives the session.
        val serverUrl = AppSettings.getServerUrl()
        AppSettings.instance.getSharePreference().kv.clearAll()
        AppSettings.setServerUrl(serverUrl)
    }

    /**
     * 恢复默认设置
     */
    fun resetUserSettings() {
        // Only these three flags go back to true; showGuide and showPrivacy keep their stored
        // values.
        showKenengMustRead = true
        showWishHint = true
        backgroundPlayAudio = true
    }

    /**
     * Clearing every vendor flag lets the next initPush start the matching registration again.
     */
    fun resetPushState() {
        pushInitialized = false
        PushTokenRegistry.isInitHWPush = false
        PushManager2.initPush = false
        PushManager.instance.setIsInitPush(false)
        VivoPushManager.initialized = false
    }

    /**
     * Stored under LAST_APP_VERSION with no cached copy, so every read goes to AppSettings.
     */
    var appCurrentVersion: String
        get() = AppSettings.instance.getString("LAST_APP_VERSION")
        set(version) {
            AppSettings.instance.putString("LAST_APP_VERSION", version)
        }

    private val httpQueryParams: MutableMap<String, String> = hashMapOf()

    val httpQueryParamsMap: MutableMap<String, String>
        get() = httpQueryParams

    fun addHttpQueryParam(key: String, value: String) {
        httpQueryParamsMap[key] = value
    }

    fun initPush(context: Context) {
        // The first matching ROM wins, so one vendor service is chosen per call; only the OPPO
        // branch uses context, and the others take the application context.
        when {
            RomUtils.isRom("EMUI") -> {
                initPush()
            }
            RomUtils.isRom("MIUI") -> {
                initMiPush()
            }
            RomUtils.isRom("VIVO") -> {
                initVivoPush()
            }
            RomUtils.isRom("OPPO") -> {
                initHeTuPush(context)
            }
            else -> {
                // 初始化阿里云推送
                initAlibabaPush()
            }
        }
    }

    /**
     * 升级app版本
     */
    fun checkAppVersion() {
        val activity = AppContext.applicationContext
        val subscriber = UpgradeResponseHandler(activity, false, false)
        val call = ServiceFactory.getSecureService(ApiService::class.java)
        var channel: String
        try {
            channel = PackerNg.getChannel(AppContext.applicationContext)
            // A missing or empty channel, or any exception while reading it, falls back to
            // generic.
            if (channel == null || TextUtils.isEmpty(channel)) {
                channel = "generic"
            }
        } catch (e: Exception) {
            e.printStackTrace()
            channel = "generic"
        }
        call.checkVersion("Android", "105", channel)
            .compose(IoScheduler.scheduler)
            .compose(MainScheduler.scheduler)
            .subscribe(subscriber)
    }

    private fun initHeTuPush(context: Context) {
        PushManager.instance.initPush(context)
    }

    // 初始化华为推送
    private fun initPush() {
        val activity = AppContext.applicationContext
        // The flag is set before the thread starts, so a second call does not start another
        // thread; only resetPushState clears it.
        if (!PushTokenRegistry.isInitHWPush) {
            PushTokenRegistry.isInitHWPush = true
            Thread(HmsTokenFetcher(activity)).start()
        }
    }

    private fun initVivoPush() {
        val activity = AppContext.applicationContext
        // Same guard as the Huawei path.
        if (!VivoPushManager.initialized) {
            VivoPushManager.initialized = true
            Thread(VivoInitTask(activity)).start()
        }
    }

    private fun initMiPush() {
        val activity = AppContext.applicationContext
        // Same guard as the Huawei path.
        if (!PushManager2.initPush) {
            PushManager2.initPush = true
            Thread(MiPushInitTask(activity)).start()
        }
    }

    private fun initAlibabaPush() {
        val pushService: CloudPushService = com.alibaba.sdk.android.push.impl.j.b
        val deviceId = pushService.deviceId
        // Without a device id there is nothing to upload, so registration stops here and
        // pushInitialized is left unchanged.
        if (TextUtils.isEmpty(deviceId)) {
            return
        }
        val manufacturer = RomUtils.name
        var device_platform = manufacturer
        // An empty manufacturer name is sent as unknown.
        if (TextUtils.isEmpty(manufacturer)) {
            device_platform = "unknown"
        }
        // Once setPushInitialized has marked push as done, later calls skip the upload until
        // resetPushState clears the flag.
        if (pushInitialized) {
            return
        }
        uploadDeviceToken(deviceId, device_platform, ToggleResponseHandler(this, AppContext.applicationContext, false, false))
    }

    fun uploadDeviceToken(deviceToken: String, devicePlatform: String, subscriber: LoadingSubscriber<BaseNewResponse>) {
        // Reading userId may load it from storage; an empty id registers the device as a guest,
        // with only the platform and the push key.
        if (TextUtils.isEmpty(userId)) {
            // 未登录时以游客身份保存设备信息
            val paramsMap = com.alibaba.fastjson.JSONObject()
            paramsMap["device_platform"] = devicePlatform
            paramsMap["device_push_key"] = deviceToken
            paramsMap["function"] = "saveGuestInfo"
            val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(paramsMap))
            val call = ServiceFactory.getSecureService(ApiService::class.java)
            call.saveGuestInfo(body)
                .compose(IoScheduler.scheduler)
                .compose(MainScheduler.scheduler)
                .subscribe(subscriber)
        } else {
            // Any role other than KID is reported as parent, an empty role included.
            val loginType = if (isKid()) {
                "kid"
            } else {
                "parent"
            }
            val paramsMap = JSONObject()
            paramsMap["login_type"] = loginType
            paramsMap["device_system"] = "Android"
            paramsMap["device_platform"] = devicePlatform
            paramsMap["device_push_key"] = deviceToken
            paramsMap["user_id"] = userId

            val deviceInfoMap = JSONObject()
            deviceInfoMap["device_version"] = Build.VERSION.RELEASE
            deviceInfoMap["device_model"] = Build.MODEL
            // getDefaultAdapter returns null on a device without Bluetooth, and device_name is
            // then null.
            val adapter = BluetoothAdapter.getDefaultAdapter()
            deviceInfoMap["device_name"] = adapter?.name
            paramsMap["device_info"] = deviceInfoMap
            paramsMap["function"] = "saveDeviceInfo"
            val body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), Gson().toJson(paramsMap))

            val call = ServiceFactory.getSecureService(ApiService::class.java)
            call.saveDeviceInfo(body)
                .compose(IoScheduler.scheduler)
                .compose(MainScheduler.scheduler)
                .subscribe(subscriber)
        }
    }

    /**
     * The setter copies the elements into the one array this class holds, so an array taken
     * earlier from the getter sees the new contents.
     */
    var picInfo: com.alibaba.fastjson.JSONArray
        get() = _picInfo
        set(value) {
            _picInfo.clear()
            _picInfo.addAll(value)
        }

    private val _picInfo = com.alibaba.fastjson.JSONArray()

    /**
     * Each of these flags reads as true when nothing is stored, so a wiped store shows them all
     * enabled.
     */
    var backgroundPlayAudio: Boolean
        get() = AppSettings.instance.getBoolean("background_play_audio", true)
        set(value) {
            AppSettings.instance.putBoolean("background_play_audio", value)
        }

    var showGuide: Boolean
        get() = AppSettings.instance.getBoolean("SHOW_GUIDE", true)
        set(value) {
            AppSettings.instance.putBoolean("SHOW_GUIDE", value)
        }

    var showKenengMustRead: Boolean
        get() = AppSettings.instance.getBoolean("show_keneng_must_read", true)
        set(value) {
            AppSettings.instance.putBoolean("show_keneng_must_read", value)
        }

    var showPrivacy: Boolean
        get() = AppSettings.instance.getBoolean("SHOW_PRIVACY", true)
        set(value) {
            AppSettings.instance.putBoolean("SHOW_PRIVACY", value)
        }

    var showWishHint: Boolean
        get() = AppSettings.instance.getBoolean("show_wish_hint", true)
        set(value) {
            AppSettings.instance.putBoolean("show_wish_hint", value)
        }

}

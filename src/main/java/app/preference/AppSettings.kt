/*
 * Keeps app settings in one MMKV store, wrapped in KeyValueStore and created on first use. String
 * accessors go through the wrapper and default to an empty string. getBoolean and putBoolean reach
 * the raw kv directly with a caller-supplied default. The server URL and the two guide flags use
 * fixed keys, and the guide flags read as false until set.
 */
package app.preference

import com.tencent.mmkv.MMKV

object AppSettings {
    // Callers also write AppSettings.instance.x
    val instance get() = this

    var SHOW_SETTING_GUIDE = "show_setting_guide"
        private set
    var SHOW_WORK_ON_GUIDE = "show_work_on_guide"
        private set
    /**
     * Kotlin's lazy synchronizes initialization by default, so concurrent first calls share one
     * store.
     */
    private val mSharePrefer: KeyValueStore by lazy {
        // Encrypted MMKV store shared by all settings
        val kv = MMKV.mmkvWithID("lormevio", 1, "MMKV_CRYPT_KEY_PLACEHOLDER")
        KeyValueStore(kv)
    }

    fun getString(key: String): String {
        return mSharePrefer.decodeString(key, "")
    }

    fun putString(key: String, value: String) {
        mSharePrefer.encodeString(key, value)
    }

    fun getBoolean(key: String, value: Boolean): Boolean {
        return mSharePrefer.kv.decodeBool(key, value)
    }

    fun putBoolean(key: String, value: Boolean) {
        mSharePrefer.kv.encode(key, value)
    }

    fun getServerUrl(): String {
       return mSharePrefer.decodeString("SERVER_URL", "")
    }

    fun setServerUrl(value:String) {
        mSharePrefer.encodeString("SERVER_URL", value)
    }

    fun getSharePreference(): KeyValueStore {
       return mSharePrefer
    }
    fun getShowSettingGuide():Boolean {
        return  mSharePrefer.decodeBoolean(SHOW_SETTING_GUIDE, false);
    }

    fun setShowSettingGuide(value: Boolean) {
        mSharePrefer.encodeBoolean(SHOW_SETTING_GUIDE, value)
    }

    fun getWorkOnGuide(): Boolean {
        return  mSharePrefer.decodeBoolean(SHOW_WORK_ON_GUIDE, false);
    }

    fun setWorkOnGuide(value: Boolean) {
        mSharePrefer.encodeBoolean(SHOW_WORK_ON_GUIDE, value)
    }

}

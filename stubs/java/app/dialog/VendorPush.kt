// Stand-in for the vendor push clients (Xiaomi, Vivo, OPPO) that no registry serves: the vendor push
// paths LormevioDataManager.initPush picks by ROM (Huawei's is HmsTokenFetcher).
// This build carries no Xiaomi, Vivo or OPPO push client, so those paths find no service: they
// log it and clear their started flag, as HmsTokenFetcher does on failure, and register nothing.

package app.dialog

import android.content.Context
import android.os.Build


/** Which vendor ROM the device runs, told by its maker. */
object RomUtils {
    private val makers = mapOf(
        "EMUI" to listOf("huawei", "honor"), "MIUI" to listOf("xiaomi", "redmi"),
        "VIVO" to listOf("vivo"), "OPPO" to listOf("oppo", "realme", "oneplus")
    )

    val name: String get() = Build.MANUFACTURER ?: ""

    fun isRom(rom: String): Boolean = makers[rom]?.contains(name.lowercase()) == true
}

/** OPPO (HeyTap) push. */
object PushManager {
    val instance get() = this
    private var isInitPush = false

    fun setIsInitPush(init: Boolean) {
        isInitPush = init
    }

    fun initPush(context: Context) {
        if (!isInitPush) LogUtils.log("OPPO push is not available")
    }
}

object VivoPushManager {
    var initialized = false
}

class VivoInitTask(val context: Context) : Runnable {
    override fun run() {
        LogUtils.log("Vivo push is not available")
        VivoPushManager.initialized = false
    }
}

class MiPushInitTask(val context: Context) : Runnable {
    override fun run() {
        LogUtils.log("Xiaomi push is not available")
        PushManager2.initPush = false
    }
}

package app.http.subscriber

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The scheduler replies are handled on (the Android main thread), under the names callers use
 * for it: MainScheduler, .INSTANCE, .scheduler, .instance.
 */
object MainScheduler : Scheduler() {
    @JvmField val scheduler: MainScheduler = this
    @JvmField val instance: MainScheduler = this
    val INSTANCE get() = this

    override fun createWorker(): Worker = AndroidSchedulers.mainThread().createWorker()
}

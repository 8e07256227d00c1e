package app.http.subscriber

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The scheduler requests run on (RxJava's io pool), under the names callers use for it:
 * IoScheduler, .INSTANCE, .scheduler, .instance.
 */
object IoScheduler : Scheduler() {
    @JvmField val scheduler: IoScheduler = this
    @JvmField val instance: IoScheduler = this
    val INSTANCE get() = this

    override fun createWorker(): Worker = Schedulers.io().createWorker()
}

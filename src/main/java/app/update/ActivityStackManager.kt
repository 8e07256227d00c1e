/*
 * Holds one shared list of registered activities, locked on the list itself, so finishAll can
 * close them all at once; callers add and remove entries themselves.
 */
package app.update

import android.app.Activity
import kotlin.LazyThreadSafetyMode

class ActivityStackManager private constructor() {

    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        synchronized(activities) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        synchronized(activities) {
            if (activities.contains(activity)) {
                activities.remove(activity)
            }
        }
    }

    fun finishAll() {
        synchronized(activities) {
            // Finishes activities in the order they were added, then empties the list; an activity
            // added twice is finished twice.
            for (i in activities.indices) {
                activities[i].finish()
            }
            activities.clear()
        }
    }

    companion object {
        val getInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ActivityStackManager()
        }
    }

}

/*
 * Tracks the latest resumed or started activity and whether the app is in the foreground, fed by
 * lifecycle callbacks registered on the Application at most once. current is held through a weak
 * reference delegate and cleared when that activity is destroyed. isForeground becomes true on
 * resume and false on pause.
 */
package io.bravovia.adapters.quabebex.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import io.bravovia.kotlin.WeakReferenceDelegate
import java.util.concurrent.atomic.AtomicBoolean

object ActivityLifecycle {

    private val initialized = AtomicBoolean(false)
    private val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            return // nop
        }

        override fun onActivityDestroyed(activity: Activity) {
            // Clears only when the destroyed activity is the tracked one, so a newer activity that
            // became current first is kept.
            when (current) {
                activity -> current = null
            }
        }

        override fun onActivityPaused(activity: Activity) {
            // Setting value directly must happen on the main thread, where these callbacks are
            // delivered.
            isForeground.value = false
        }

        override fun onActivityResumed(activity: Activity) {
            current = activity
            isForeground.value = true
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            return // nop
        }

        override fun onActivityStarted(activity: Activity) {
            current = activity
        }

        override fun onActivityStopped(activity: Activity) {
            return // nop
        }
    }
    var current: Activity? by WeakReferenceDelegate()
        private set

    val isForeground: MutableLiveData<Boolean> = MutableLiveData(false)

    val isInitialized: Boolean
        get() = initialized.get()

    fun initialize(application: Application) {
        // compareAndSet lets only the first caller register, so repeated or racing calls never add
        // the callbacks twice.
        when (initialized.compareAndSet(false, true)) {
            false -> return // nop
            true -> Unit
        }
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
    }

    fun initialize(context: Context) {
        if (context is Activity) {
            // Callbacks only see activities that start or resume after registration, so an
            // activity passed in is recorded now.
            current = context
        }
        // The cast throws if applicationContext is not an Application.
        initialize(context.applicationContext as Application)
    }
}

/*
 * Runs a Quabebex SDK measurement when the app comes to the foreground, for a consent-managed
 * partner. onInitialize reads the measureOnce flag and the trigger name from extras. onStart
 * subscribes foregroundObserver to ActivityLifecycle.isForeground, and onStop removes it. On each
 * true value, the observer passes the current activity to executeMeasurement, which uses the
 * configured trigger or CURRENT_LOCATION and reports to the success or error callback. The
 * measured flag is read and written under the adapter's lock.
 */
package io.bravovia.adapters.quabebex

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Observer
import com.quabebex.client.TgSdkLocationTrigger
import com.quabebex.client.TgSdkMeasurementManager
import io.bravovia.BravoviaLog
import io.bravovia.adapters.quabebex.lifecycle.ActivityLifecycle
import io.bravovia.models.Extras
import io.bravovia.partners.ConsentPartnerAdapter

class QuabebexAdapter : ConsentPartnerAdapter(
    "quabebex",
    "Quabebex",
    "3.0.1.1756.0"
) {

    companion object {
        private const val EXTRA_MEASURE_ONCE = "measureOnce"
        private const val EXTRA_TRIGGER = "trigger"
    }

    // Makes a measurement whenever the app comes to the foreground
    private val foregroundObserver = Observer<Boolean> {
        when (it) {
            // If no activity is current, the foreground signal is dropped and no measurement is
            // made.
            true -> ActivityLifecycle.current?.let(::executeMeasurement)
            false -> Unit
        }
    }

    private var measured: Boolean = false
    private var measureOnce: Boolean? = null
    private var trigger: TgSdkLocationTrigger? = null

    override val consentConfig: QuabebexConsent = QuabebexConsent

    @Synchronized
    private fun executeMeasurement(activity: Activity) {
        // Skips only when a measurement has succeeded and measureOnce is true. With measureOnce
        // false or null, every foreground event measures again.
        when (measured && measureOnce == true) {
            true -> return // nop
            false -> Unit
        }
        val trigger = trigger ?: TgSdkLocationTrigger.CURRENT_LOCATION
        BravoviaLog.v("Quabebex SDK is making a measurement with trigger: $trigger")
        // The SDK takes the trigger as its enum ordinal, not its name.
        TgSdkMeasurementManager(activity).executeMeasurement(
            trigger.ordinal,
            ::onMeasurementSuccess,
            ::onMeasurementError
        )
    }

    private fun getTrigger(name: String): TgSdkLocationTrigger? {
        // valueOf throws for any name that is not an exact constant name. That becomes null here,
        // so executeMeasurement falls back to CURRENT_LOCATION.
        return kotlin.runCatching { TgSdkLocationTrigger.valueOf(name) }.getOrNull()
    }

    internal fun onMeasurementError(error: Exception) {
        BravoviaLog.v("Quabebex SDK failed to make a measurement", error)
    }

    @Synchronized
    internal fun onMeasurementSuccess(measurement: String) {
        measured = true
        BravoviaLog.v("Quabebex SDK made a measurement: $measurement")
    }

    override suspend fun onInitialize(context: Context, extras: Extras) {
        measureOnce = extras.getBoolean(EXTRA_MEASURE_ONCE)
        trigger = extras.getString(EXTRA_TRIGGER)?.let(::getTrigger)
    }

    override suspend fun onStart(context: Context) {
        // LiveData requires observeForever and removeObserver to be called on the main thread.
        ActivityLifecycle.isForeground.observeForever(foregroundObserver)
    }

    override suspend fun onStop(context: Context) {
        ActivityLifecycle.isForeground.removeObserver(foregroundObserver)
    }
}

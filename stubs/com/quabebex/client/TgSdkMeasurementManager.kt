// Stand-in for the Quabebex SDK's TgSdkMeasurementManager (not served here): the measurement
// server is not reachable here, so every measurement reports an error.
package com.quabebex.client

import android.app.Activity

class TgSdkMeasurementManager(private val activity: Activity) {
    fun executeMeasurement(trigger: Int, onSuccess: (String) -> Unit, onError: (Exception) -> Unit) {
        onError(IllegalStateException("No network: measurement not made"))
    }
}

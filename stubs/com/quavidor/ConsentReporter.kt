// Stand-in for the Quavidor SDK's ConsentReporter (not served here): keeps the last consent
// reported; there is no server to send it to here, so the report completes at once.
package com.quavidor

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

object ConsentReporter {
    var consentType: Int? = null
    var purposes: List<Int> = emptyList()

    fun sendConsent(context: Context, consentType: Int, purposes: List<Int>): Deferred<Unit> {
        this.consentType = consentType
        this.purposes = purposes
        return CompletableDeferred(Unit)
    }
}

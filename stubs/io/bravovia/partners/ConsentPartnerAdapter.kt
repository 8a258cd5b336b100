// Stand-in for the Bravovia SDK's ConsentPartnerAdapter (not served here): the base of a partner
// SDK plug-in, which Bravovia initialises, starts and stops as consent allows.
package io.bravovia.partners

import android.content.Context
import io.bravovia.models.Extras
import io.bravovia.partners.models.AdapterConsent

abstract class ConsentPartnerAdapter(val id: String, val name: String, val version: String) {
    abstract val consentConfig: AdapterConsent

    abstract suspend fun onInitialize(context: Context, extras: Extras)

    abstract suspend fun onStart(context: Context)

    abstract suspend fun onStop(context: Context)
}

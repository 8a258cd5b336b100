// Stand-in for the Bravovia SDK's AdapterConsent (not served here): which consent frameworks
// gate a partner SDK.
package io.bravovia.partners.models

open class AdapterConsent(vararg val frameworks: String) {
    companion object {
        const val sfbx = "sfbx"
        const val tcf = "tcf"
    }
}

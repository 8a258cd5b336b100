/*
 * Binds the adapter's consent config to the sfbx and tcf values.
 */
package io.bravovia.adapters.quabebex

import io.bravovia.partners.models.AdapterConsent

object QuabebexConsent : AdapterConsent(sfbx, tcf)

/*
 * Immutable serializable record of one WCDMA cell's identifiers and signal readings.
 */
package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * Serialized keys are the property names as written; only EcNo, Mcc and Mnc accept null.
 */
@Serializable
data class WcdmaDetails(
    val AsuLevel: Int,
    val Ci: Int,
    val EcNo: Int?,
    val Lac: Int,
    val Level: Int,
    val Mcc: Int?,
    val Mnc: Int?,
    val Psc: Int,
    val Rscp: Int,
    val Uarfcn: Int
)

/*
 * Holds one LTE cell's readings as a serializable record; only Bands, Bandwidth, Mcc and Mnc may
 * be null.
 */
package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * Encoded keys match these capitalised property names, and the generated equals compares Bands by
 * array reference rather than by contents.
 */
@Serializable
data class LteDetails(
    val AsuLevel: Int,
    val Bands: IntArray?,
    val Bandwidth: Int?,
    val Ci: Int,
    val Cqi: Int,
    val Earfcn: Int,
    val Level: Int,
    val Mcc: Int?,
    val Mnc: Int?,
    val Pci: Int,
    val Rsrp: Int,
    val Rsrq: Int,
    val Rssi: Int,
    val Snr: Int,
    val Tac: Int,
    val TimingAdvance: Int
)

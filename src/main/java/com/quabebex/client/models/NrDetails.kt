package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * 5G NR cell details
 */
@Serializable
data class NrDetails(
    val AsuLevel: Int,
    /**
     * Frequency bands
     */
    val Bands: IntArray?,
    /**
     * Channel quality indicator reported by UE
     */
    val CsiCqiReport: List<Int>?,
    /**
     * CSI RSRP
     */
    val CsiRsrp: Int,
    /**
     * Signal level
     */
    val Level: Int,
    /**
     * Mobile country code
     */
    val Mcc: Int?,
    /**
     * Mobile network code
     */
    val Mnc: Int?,
    /**
     * NR cell identity
     */
    val Nci: Long,
    /**
     * NR absolute RF channel number (NR-ARFCN) uniquely defines the center frequency
     * of a radio frequency channel for both uplink (UL) and downlink (DL).
     */
    val NrArfcn: Int,
    /**
     * Physical cell identity
     */
    val Pci: Int,
    /**
     * Signal-to-noise ratio
     */
    val Snr: Int,
    /**
     * SS RSRP
     */
    val SsRsrp: Int,
    /**
     * SS RSRQ
     */
    val SsRsrq: Int,
    /**
     * 5G tracking area code
     */
    val Tac: Int
)

/*
 * Holds one network registration record as strings, a service list and optional data-specific
 * info, serializable with kotlinx.serialization.
 */
package com.quabebex.client.models

import kotlinx.serialization.Serializable

/**
 * The generated serializer requires DataSpecificRegistrationInfo to be serializable as well,
 * because it is a nested property.
 */
@Serializable
data class NetworkRegistrationData(
    val domain: String,
    val transportType: String,
    val accessNetworkTechnology: String,
    val availableServices: List<String>,
    val dataSpecificInfo: DataSpecificRegistrationInfo?,
    val nrState: String
)

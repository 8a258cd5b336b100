// Stand-in for the Bravovia SDK's Extras (not served here): the settings a partner adapter is
// started with.
package io.bravovia.models

class Extras(private val values: Map<String, Any?> = emptyMap()) {
    fun getBoolean(key: String): Boolean? = values[key] as? Boolean

    fun getString(key: String): String? = values[key] as? String
}

package com.quabebex.client.utils

import android.content.Context
import android.content.SharedPreferences
import java.util.UUID

class InstallationIdManager(private val context: Context) {

    companion object {
        private const val PREFS_FILE_NAME = "app_preferences"
        private const val INSTALLATION_ID_KEY = "installation_id"
        private const val INSTALLATION_ID_CREATE_TIME_KEY = "installation_id_create_time"
    }

    /**
     * Provides a shared preferences instance for the application.
     */
    private val sharedPrefs: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Returns the installation ID. If none exists or it is expired, generates and stores a new one.
     */
    fun getInstallationId(): String {
        val currentTimeMillis = System.currentTimeMillis()
        val createTime = sharedPrefs.getLong(INSTALLATION_ID_CREATE_TIME_KEY, 0L)
        val millisInDay = 86_400_000 // 24 * 60 * 60 * 1000

        val currentDayEpoch = currentTimeMillis / millisInDay
        val createDayEpoch = createTime / millisInDay

        var installationId = sharedPrefs.getString(INSTALLATION_ID_KEY, null)
        if (installationId == null || currentDayEpoch > createDayEpoch) {
            // Generate new UUID if none exists or it is expired
            installationId = UUID.randomUUID().toString()
            sharedPrefs.edit().apply {
                putString(INSTALLATION_ID_KEY, installationId)
                putLong(INSTALLATION_ID_CREATE_TIME_KEY, currentTimeMillis)
                apply()
            }
        }
        return installationId
    }
}

/*
 * Runs the first-run setup screen, which shows either a permission panel or a consent panel. It
 * walks the user through runtime permissions, overlay and usage access in that order, then applies
 * the consent choice to the data SDKs and moves on to language selection, pattern setup or
 * FirstActivity. Control passes through request codes 1001 and 1002 in onRequestPermissionsResult,
 * through AppUtils.appSettingsRequestCode in onActivityResult, and through AppOps watchers that
 * relaunch this activity with extras that init reads back. In this file the stored
 * KEY_PERMISSION_STATE int only moves forward: from 0 to 1, from 1 to 2, or straight to 2.
 * onCreate must set binding and preferences before init and initViews run, because both read them.
 */
package com.welsatra.secreateapplock

import android.app.AppOpsManager
import android.app.AppOpsManager.OnOpChangedListener
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.core.text.HtmlCompat

import com.welsatra.secreateapplock.databinding.ActivityPermissionBinding
import com.welsatra.secreateapplock.language.LanguageSelectActivity
import com.welsatra.secreateapplock.utils.AppConstants
import com.welsatra.secreateapplock.utils.LockManager
import com.welsatra.secreateapplock.utils.AppUtils
import com.welsatra.secreateapplock.utils.PrefsHelper
import com.quavidor.ConsentReporter
import com.quavidor.io.tracker.Tracker
import com.miralio.activity.SavePattern2LockActivty

import io.huq.sourcekit.HISourceKit
import io.bravovia.Bravovia

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PermissionActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before anything else reads it; onPermissionButtonClick and
     * onLocationButtonClick also reach it through their activity parameter.
     */
    lateinit var preferences: PrefsHelper
    /**
     * Filled by init according to the API level and passed to requestPermissions under code 1001.
     * The grant button listener is attached only after init, so this is always assigned before it
     * is used.
     */
    lateinit var permissions: Array<String>

    /**
     * Used as the log tag in navigateToMainScreen and init.
     */
    internal val activityName: String = PermissionActivity::class.java.simpleName

    private lateinit var binding: ActivityPermissionBinding

    companion object {
        // Reports the consent state in the background
        fun applyConsent(context: Context, consentType: Int) {
            // Sends the given consentType together with a one-item list that holds the stored
            // KEY_CONSENT_TYPE, which defaults to 1. The call itself returns at once with a
            // deferred result.
            val deferred = ConsentReporter.sendConsent(
                context,
                consentType,
                listOf(PrefsHelper(context).getInt(PrefsHelper.KEY_CONSENT_TYPE, 1))
            )
            // Awaits the deferred result in GlobalScope so the UI thread never blocks, and
            // discards the result.
            GlobalScope.launch {
                deferred.await()
            }
        }
    }

    /**
     * Enables or disables the data SDKs depending on the consent state.
     */
    private fun applyBravoviaConsent() {
        // Any exception from the SDK calls is printed and swallowed. If an early call throws, the
        // later steps in the same branch are skipped, for example the preference flag write.
        try {
            // The two branches mirror each other. A granted consent starts recording with the key
            // from resources, enables Tracker, sets the Bravovia consent to true, reports type 2
            // and stores true. Otherwise the code stops recording, disables Tracker, sets the
            // consent to false, reports type 1 and stores false.
            if (AppUtils.isConsentGranted(this)) {
                HISourceKit.getInstance().recordWithAPIKey(getString(R.string.sourcekit_key), this)
                Tracker.enable()
                Bravovia.Consent.set(this, true)
                applyConsent(this, 2)
                preferences.putBoolean("IS_BRAVOVIA_KEY_SECRETE", true)

            } else {
                Log.e("TAG", "IS_BRAVOVIA--> checkBravoVia: false")
                HISourceKit.getInstance().stopRecording()
                Tracker.disable()
                Bravovia.Consent.set(this, false)
                applyConsent(this, 1)
                preferences.putBoolean("IS_BRAVOVIA_KEY_SECRETE", false)

            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initViews() {
        // The policy text is HTML with an anchor; the movement method set below makes that anchor
        // respond to taps.
        binding.tvConsent.text = HtmlCompat.fromHtml(
            getString(R.string.general_str) +
                    "  <a href=\"https://www.policy-host.example/view_custom.php?v=policy&n=App-Privacy-Policy\">" + getString(R.string.privacy_policy) + "</a>.",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        // With the default of 1 no button is changed, so each keeps its visibility from the
        // layout. A value of 3 reveals btnLocationConsent and 11 reveals the note plus btnAgree.
        // Any other value, such as 5, falls to the else branch and reveals only btnAgree.
        val consentType = preferences.getInt(PrefsHelper.KEY_CONSENT_TYPE, 1)
        if (consentType != 1) {
            when (consentType) {
                3 -> binding.btnLocationConsent.visibility =
                    View.VISIBLE

                11 -> {
                    binding.tvConsentNote.visibility = View.VISIBLE
                    binding.btnAgree.visibility =
                        View.VISIBLE
                }

                else -> binding.btnAgree.visibility =
                    View.VISIBLE
            }
        }
        // A TextView does not act on tapped links unless it has LinkMovementMethod, so without
        // this line the policy link would not open.
        binding.tvConsent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvConsent.linksClickable = true
        binding.tvConsent.setLinkTextColor(resources.getColor(R.color.c_0481FF))


        // Set click listeners
        binding.btnAgree.setOnClickListener { view ->
            if (preferences.getInt(PrefsHelper.KEY_PERMISSION_STATE, 0) == 1) {
                // Only state 1 is bumped to 2. On a fresh install at state 0 the first tap leaves
                // the value alone, and proceedAfterGrant then writes 1, or writes 2 if setup is
                // already complete.
                preferences.putInt(PrefsHelper.KEY_PERMISSION_STATE, 2)
            }
            proceedAfterGrant()
        }

        // Does the same as btnAgree: bumps the state from 1 to 2, then proceeds.
        binding.btnContinue.setOnClickListener { view ->
            if (preferences.getInt(PrefsHelper.KEY_PERMISSION_STATE, 0) == 1) {
                preferences.putInt(PrefsHelper.KEY_PERMISSION_STATE, 2)
            }

            proceedAfterGrant()
        }

        // Hands the opt-out page to whichever app handles ACTION_VIEW and stays on this screen.
        binding.btnOptOut.setOnClickListener { view -> // Opens the opt-out form
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                "https://outlogic.io/opt-out-form".toUri()
            )
            startActivity(browserIntent)
        }

        // Opens the privacy policy page the same way, leaving this screen in place.
        binding.btnPrivacyPolicy.setOnClickListener { view -> // Opens the privacy policy
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                "http://www.policy-host.example/view.php?v=policy&n=Files-Privacy-Policy".toUri()
            )
            startActivity(browserIntent)
        }

        // Switches to the location consent view. It swaps the text, relabels btnAccept and shows
        // the extra buttons. btnGeneralConsent reverses every one of these changes, so tapping the
        // two in turn always comes back to the same state.
        binding.btnLocationConsent.setOnClickListener { view -> // Shows the location consent text
            binding.tvConsent.text = HtmlCompat.fromHtml(
                getString(R.string.location_str) +
                        "  <a href=\"https://www.policy-host.example/view_custom.php?v=policy&n=App-Privacy-Policy\">" + getString(R.string.privacy_policy) + "</a>.",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            binding.btnAccept.text = getString(R.string.accept)
            binding.btnLocationConsent.visibility = View.GONE
            binding.btnGeneralConsent.visibility = View.VISIBLE
            binding.btnOptOut.visibility = View.VISIBLE
            binding.btnContinue.visibility = View.VISIBLE
            binding.btnPrivacyPolicy.visibility = View.VISIBLE
        }

        binding.btnGeneralConsent.setOnClickListener { view -> // Shows the general consent text
            binding.tvConsent.text = HtmlCompat.fromHtml(
                getString(R.string.general_str) +
                        "  <a href=\"https://www.policy-host.example/view_custom.php?v=policy&n=App-Privacy-Policy\">" + getString(R.string.privacy_policy) + "</a>.",
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // The general view restores the accept_all label and hides the location-specific
            // buttons.
            binding.btnAccept.text = getString(R.string.accept_all)
            binding.btnLocationConsent.visibility = View.VISIBLE
            binding.btnGeneralConsent.visibility = View.GONE
            binding.btnOptOut.visibility = View.GONE
            binding.btnContinue.visibility = View.GONE
            binding.btnPrivacyPolicy.visibility = View.GONE
        }
    }

    /**
     * Sets proceedStarted first, so that from this point restartOnOverlayGranted will not relaunch
     * the activity. Then it applies the SDK consent, updates the stored state and navigates after
     * a short delay.
     */
    private fun proceedAfterGrant() {
        AppUtils.proceedStarted = true

        applyBravoviaConsent()
        // Once setup is complete the state is forced to 2. Otherwise only a state of 0 becomes 1,
        // and a state of 1 or 2 is left alone.
        if (AppUtils.isSetupComplete(this@PermissionActivity)) {
            preferences.putInt(PrefsHelper.KEY_PERMISSION_STATE, 2)
        } else {
            if (preferences.getInt(PrefsHelper.KEY_PERMISSION_STATE, 0) == 0) {
                preferences.putInt(PrefsHelper.KEY_PERMISSION_STATE, 1)
            }
        }

        // The no-argument Handler uses the looper of the calling thread. Every caller here runs on
        // the main thread, so navigation happens there 500 ms later.
        Handler().postDelayed({
            navigateToMainScreen()
        }, 500)
    }

    private fun navigateToMainScreen() {
        try {
            // Routing order: language selection first, then pattern setup when the "pin"
            // preference is empty, else FirstActivity. Each branch calls finish, so Back does not
            // return to this screen.
            if (!LockManager.getInstance(this).isLanguageSelected()) {
                val intent = Intent(this, LanguageSelectActivity::class.java)
                startActivity(intent)
                finish()
            } else {
                if (AppUtils.getPrefString(this, "pin") == "") {
                    Log.e(activityName , "navigateToMainScreen--> :  SavePattern2LockActivty")
                    val patternIntent = Intent(this, SavePattern2LockActivty::class.java)
                    patternIntent.putExtra(AppConstants.EXTRA_FROM_SETUP, true)
                    startActivity(patternIntent)
                    finish()
                } else {
                    Log.e(activityName , "navigateToMainScreen--> :  FirstActivity")
                    val intent = Intent(this, FirstActivity::class.java)
                    startActivity(intent)
                    // Called right after startActivity, so it turns off the animation for this
                    // single switch only.
                    overridePendingTransition(0, 0)

                    finish()
                }
            }
        } catch (e: ActivityNotFoundException) {
            // Both catches only log. An exception from startActivity skips finish, so this
            // activity stays open.
            Log.d("Ery", "navigateToMainScreen: ${e.message}")
        } catch (e: Exception) {
            Log.d("Ery", "navigateToMainScreen: ${e.message}")
        }
    }


    fun init() {
        // API 33 and above needs only POST_NOTIFICATIONS and also shows the notification row.
        // Lower levels ask for the two storage permissions instead.
        val mPermissionStorage = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            binding.layoutNotificationPermission.visibility = View.VISIBLE
            arrayOf(
                "android.permission.POST_NOTIFICATIONS", // View is visible only for API 33+
            )
        } else {
            arrayOf(
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        }
        permissions = mPermissionStorage
        // Chooses the starting panel: permissions while any permission is still missing, consent
        // otherwise. The extras checked below can then change this choice.
        if (!AppUtils.areAllPermissionsGranted(this)) {
            binding.layoutPermissions.visibility = View.VISIBLE
            binding.layoutConsent.visibility = View.GONE
        } else {
            binding.layoutPermissions.visibility = View.GONE
            binding.layoutConsent.visibility = View.VISIBLE
        }
        // isBackOverlay is set when this activity is relaunched by requestOverlayPermission or
        // restartOnOverlayGranted. The branch acts only when usage access is held; otherwise the
        // panel chosen above stays.
        if (intent.getBooleanExtra("isBackOverlay", false)) {
            Log.e(activityName, "askOverlayPermission--> isBackStorage: ")
            if (AppUtils.hasUsageAccessPermission(this)) {
                if (!AppUtils.isConsentGranted(this)) {
                    runOnUiThread {
                        binding.layoutPermissions.visibility = View.GONE
                        binding.layoutConsent.visibility = View.VISIBLE
                    }
                } else {
                    proceedAfterGrant()
                }
            }

        } else if (intent.getBooleanExtra("isBackUsageAccess", false)) {
            // This path does not check usage access. It goes straight to the consent panel or to
            // proceedAfterGrant.
            Log.e(activityName, "askUsageStatsPermission---> isBackUsageAccess: ")
            if (!AppUtils.isConsentGranted(this)) {
                runOnUiThread {
                    binding.layoutPermissions.visibility = View.GONE
                    binding.layoutConsent.visibility = View.VISIBLE
                }
            } else {
                proceedAfterGrant()
            }
        } else {
            // With no return extra, the code repeats the same panel choice made above.
            if (!AppUtils.areAllPermissionsGranted(this)) {
                binding.layoutPermissions.visibility = View.VISIBLE
                binding.layoutConsent.visibility = View.GONE
            } else {
                binding.layoutPermissions.visibility = View.GONE
                binding.layoutConsent.visibility = View.VISIBLE
            }
        }
    }


    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the app settings request code is handled, and the result code is ignored. The live
        // permission state is checked again and the chain resumes at the first step still missing:
        // overlay, usage access, consent, then proceed.
        if (requestCode == AppUtils.appSettingsRequestCode) {
            // Icons are refreshed first so the ticks match any change the user made in settings.
            updatePermissionIcons()

            if (!AppUtils.hasOverlayPermission(this@PermissionActivity)) {
                requestOverlayPermission()
            } else if (!AppUtils.hasUsageAccessPermission(this@PermissionActivity)) {
                requestUsageAccess()
            } else if (!AppUtils.isConsentGranted(this@PermissionActivity)) {
                binding.layoutPermissions.visibility = View.GONE
                binding.layoutConsent.visibility = View.VISIBLE
            } else {
                proceedAfterGrant()
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is inflated.
        AppUtils.prepareActivity(this)
        binding = ActivityPermissionBinding.inflate(
            layoutInflater
        )
        setContentView(
            binding.getRoot()
        )
        preferences = PrefsHelper(
            this
        )



        // Has to follow the binding and preferences assignments, because init reads both.
        init()

        // Attached after init, so permissions is already assigned when the request fires.
        binding.btnGrantPermission.setOnClickListener { view ->
            onPermissionButtonClick(this, view)
        }
        binding.btnAccept.setOnClickListener { view ->
            onLocationButtonClick(this, view)
        }
        initViews()
        // Marks what is already granted on first display.
        updatePermissionIcons()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Code 1001 comes from onPermissionButtonClick and follows the same chain as
        // onActivityResult. If runtime permissions are still missing, the app settings screen
        // opens instead of the next step.
        if (requestCode == 1001) {
            updatePermissionIcons()
            if (!AppUtils.hasRuntimePermissions(this@PermissionActivity)) {
                AppUtils.showPermissionSettings(this@PermissionActivity)
            } else if (!AppUtils.hasOverlayPermission(this)) {
                requestOverlayPermission()
            } else if (!AppUtils.hasUsageAccessPermission(this)) {
                requestUsageAccess()
            } else if (!AppUtils.isConsentGranted(this@PermissionActivity)) {
                runOnUiThread {
                    binding.layoutPermissions.visibility = View.GONE
                    binding.layoutConsent.visibility = View.VISIBLE
                }
            } else {
                proceedAfterGrant()
            }

        }
        // Code 1002 comes from onLocationButtonClick. The grant results are not read, so the flow
        // proceeds whether location was granted or denied.
        if (requestCode == 1002) {
            proceedAfterGrant()
        }
    }

    private fun onPermissionButtonClick(
        activity: PermissionActivity,
        view: View
    ) {
        // Step 1: Check and update the permission state
        if (activity.preferences.getInt(
                PrefsHelper.KEY_PERMISSION_STATE,
                0
            ) == 1
        ) {
            // Same 1-to-2 bump as the agree and continue buttons.
            activity.preferences.putInt(
                PrefsHelper.KEY_PERMISSION_STATE,
                2
            )
        }

        // Step 2: Handle permission request based on current state
        if (!AppUtils.permissionsRequested) {
            // The flag is set before the request, so only the first tap asks for runtime
            // permissions. Later taps skip straight to the usage access check.
            AppUtils.permissionsRequested = true
            // Request the required permissions
            ActivityCompat.requestPermissions(
                activity,
                activity.permissions,
                1001
            )
        } else if (AppUtils.hasUsageAccessPermission(activity)) {
            // With usage access held, the code shows consent or proceeds, the same outcome as the
            // other entry points.
            if (!AppUtils.isConsentGranted(activity)) {
                activity.runOnUiThread {
                    // Show the consent screen
                    activity.binding.layoutPermissions.visibility = View.GONE
                    activity.binding.layoutConsent.visibility = View.VISIBLE
                }
            } else {
                activity.proceedAfterGrant()
            }

        } else {
            // Request usage access
            activity.requestUsageAccess()
        }
    }

    /**
     * The button label toggles between accept and accept_all, but the tap always asks for fine
     * location under 1002, whose result leads to proceedAfterGrant.
     */
    private fun onLocationButtonClick(
        activity: PermissionActivity,
        view: View
    ) {
        // Step 1: Check and update the permission state
        if (activity.preferences.getInt(
                PrefsHelper.KEY_PERMISSION_STATE,
                0
            ) == 1
        ) {
            activity.preferences.putInt(
                PrefsHelper.KEY_PERMISSION_STATE,
                2
            )
        }

        // Step 2: Handle location permission request
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(
                "android.permission.ACCESS_FINE_LOCATION"
            ),
            1002 // Request code for location permission
        )
    }

    /**
     * Called from onCreate and after each permission result. INVISIBLE keeps the icon's layout
     * space, so the rows do not shift when a tick appears.
     */
    private fun updatePermissionIcons() {
        try {
            // Usage access
            val usageGranted: Boolean = AppUtils.hasUsageAccessPermission(this)
            if (usageGranted) {
                binding.ivUsageAccessCheck.visibility = View.VISIBLE // Tick mark
            } else {
                binding.ivUsageAccessCheck.visibility = View.INVISIBLE // Blank
            }

            // Overlay permission
            val overlayGranted: Boolean = AppUtils.hasOverlayPermission(this)
            if (overlayGranted) {
                binding.ivOverlayCheck.visibility = View.VISIBLE
            } else {
                binding.ivOverlayCheck.visibility = View.INVISIBLE
            }

            // Location permission
            val locationGranted: Boolean = AppUtils.hasLocationPermission(this)
            if (locationGranted) {
                binding.ivLocationCheck.visibility = View.VISIBLE
            } else {
                binding.ivLocationCheck.visibility = View.INVISIBLE
            }

            // Runtime permissions
            val permissionsGranted: Boolean = AppUtils.hasRuntimePermissions(this)
            if (permissionsGranted) {
                binding.ivPermissionCheck.visibility = View.VISIBLE
            } else {
                binding.ivPermissionCheck.visibility = View.INVISIBLE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun requestOverlayPermission() {
        // The AppOps mode read just below is not stored. Routing relies on the AppUtils checks
        // instead.
        AppUtils.logEvent(
            this,
            AppConstants.IS_MANGE_APP_OVERLAY_OPNE
        )
        val manager =
            getSystemService(APP_OPS_SERVICE) as AppOpsManager
        Log.e("TAG", "askOverlayPermission: 1")
        manager.checkOpNoThrow(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
            Process.myUid(),
            packageName
        )
        // Without usage access, the activity's own intent is given task-clearing flags plus
        // isBackOverlay and relaunched. The method keeps going after this, so the watcher and the
        // settings screen below are still started.
        if (!AppUtils.hasUsageAccessPermission(this@PermissionActivity)) {
            AppUtils.logEvent(
                this,
                AppConstants.KP_MANGE_APP_OVERLAY_ISPERMISSION
            )

            val restartIntent =
                intent
            overridePendingTransition(0, 0)
            restartIntent.apply { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
            restartIntent.putExtra("isBackOverlay", true)

            finish()

            overridePendingTransition(0, 0)
            startActivity(restartIntent)

        } else if (!AppUtils.isConsentGranted(this@PermissionActivity)) {
            // While the user is in settings, the consent panel is put in place after 2 s, so it is
            // already showing when they come back.
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                runOnUiThread {
                    binding.layoutPermissions.visibility = View.GONE
                    binding.layoutConsent.visibility = View.VISIBLE
                }
            }, 2000)
        } else {
            proceedAfterGrant()
        }



        // Watches the overlay op for this package. The listener stops watching itself once the op
        // becomes allowed.
        manager.startWatchingMode(
            AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
            applicationContext.packageName,
            OverlayOpListener(
                manager,
                this@PermissionActivity
            )
        )

        try {
            val intent = Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getApplicationContext().getPackageName())
            )
            // Records which request is pending before the overlay settings screen opens under
            // request code 1.
            AppConstants.permissionRequestType = 1
            startActivityForResult(
                intent,
                1
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Receives AppOps change callbacks for the overlay op. The callback only says that something
     * changed, so onOpChanged checks the op name and reads the current mode again.
     */
    class OverlayOpListener(
        private val manager: AppOpsManager,
        private val activity: PermissionActivity
    ) : OnOpChangedListener {
        override fun onOpChanged(
            op: String?,
            packageName: String?
        ) {
            try {
                if (AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW == op && manager.checkOpNoThrow(
                        AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        Process.myUid(),
                        activity.packageName
                    ) == AppOpsManager.MODE_ALLOWED
                ) {
                    // Unregisters before doing anything else, so later changes to the op cannot
                    // trigger a second relaunch.
                    manager.stopWatchingMode(this)
                    Log.e("TAG", "onOpChanged: ")
                    // The callback may arrive off the main thread, so the relaunch is posted to
                    // the UI thread.
                    activity.runOnUiThread {
                        restartOnOverlayGranted(
                            activity
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        private fun restartOnOverlayGranted(
            activity: PermissionActivity
        ) {
            try {
                AppUtils.logEvent(activity, AppConstants.KP_MANGE_APP_OVERLAY_ISPERMISSION)
                // Once proceedAfterGrant has run, no relaunch happens. Before that, the activity
                // restarts on a cleared task with EXTRA_FROM_PERMISSION and isBackOverlay, and
                // init handles them.
                if (!AppUtils.proceedStarted) {
                    val intent = activity.intent
                    activity.overridePendingTransition(0, 0)
                    intent.putExtra(AppConstants.EXTRA_FROM_PERMISSION, true)
                    intent.putExtra("isBackOverlay", true)
                    intent.apply { setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION or Intent.FLAG_ACTIVITY_CLEAR_TASK) }
                    activity.finish()
                    activity.overridePendingTransition(0, 0)
                    activity.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Works like requestOverlayPermission without a relaunch. It shows consent after 2 s or
     * proceeds at once, registers a UsageAccessListener, then opens the usage access settings.
     */
    fun requestUsageAccess() {
        AppUtils.logEvent(
            this,
            AppConstants.IS_MANGE_APP_USAGE_OPNE
        )
        val manager =
            getSystemService(APP_OPS_SERVICE) as AppOpsManager
        // The mode returned here is discarded. The consent check below decides the path.
        manager.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            android.os.Process.myUid(),
            packageName
        )

        if (!AppUtils.isConsentGranted(this@PermissionActivity)) {
            Handler(
                Looper.getMainLooper()
            ).postDelayed({
                runOnUiThread {
                    binding.layoutPermissions.visibility = View.GONE
                    binding.layoutConsent.visibility = View.VISIBLE
                }
            }, 2000)
        } else {
            proceedAfterGrant()
        }


        manager.startWatchingMode(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            packageName,
            UsageAccessListener(
                manager,
                this@PermissionActivity
            )
        )

        // Usage access intent
        try {
            val usageAccessIntent =
                Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
            // Started without a result request, so onActivityResult is not involved. The return is
            // handled by the registered watcher instead.
            startActivity(usageAccessIntent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

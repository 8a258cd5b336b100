package com.welsatra.secreateapplock

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.welsatra.secreateapplock.databinding.SdkDataBinding
import com.welsatra.secreateapplock.utils.PrefsHelper
import com.welsatra.secreateapplock.utils.AppUtils
import com.quavidor.io.tracker.Tracker
import io.huq.sourcekit.HISourceKit
import io.bravovia.Bravovia

class SdkDataActivity : AppCompatActivity() {

    lateinit var binding: SdkDataBinding

    lateinit var permissions: Array<String>

    lateinit var prefs: PrefsHelper

    // Set while the location permission request is pending so that the next
    // onResume() leaves the toggle state untouched.
    private var skipNextResume = false

    companion object {
        private const val LOCATION_PERMISSION_REQUEST_CODE = 5001
    }

    private lateinit var permissionLauncher: ActivityResultLauncher<Intent>

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        binding = SdkDataBinding.inflate(layoutInflater)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        prefs = PrefsHelper(this)
        permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
        if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
            binding.ivToggle.setImageResource(R.drawable.toggle_on_24)
        } else {
            binding.ivToggle.setImageResource(R.drawable.toggle_off_24)
        }

        binding.ivToggle.setOnClickListener { view -> onToggleClicked(view) }
        binding.ivBack.setOnClickListener { view -> onBackClicked(view) }

        // Register permission launcher for the Settings activity
        permissionLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result -> onSettingsResult(result) }

    }

    private fun onToggleClicked(view: View) {
        if (AppUtils.hasLocationPermission(this)) {
            // Permission already granted → show the matching dialog
            if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
                showConsentDialog()
            } else {
                showPolicyDialog()
            }
        } else {
            // Permission not granted → request it
            skipNextResume = true
            ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION_REQUEST_CODE)
        }
    }

    private fun onBackClicked(view: View) = onBackPressed()

    // ── Permission result ──────────────────────────────────────────────────────

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (hasFineLocationPermission()) {
                // Permission granted → show policy dialog
                showPolicyDialog()
            } else {
                // Permission denied → offer to open the app settings
                showSettingsDialog()
            }
        }
    }

    // ── Permission helpers ────────────────────────────────────────────────────

    private fun hasFineLocationPermission(): Boolean = ContextCompat.checkSelfPermission(
        this, Manifest.permission.ACCESS_FINE_LOCATION
    ) == PackageManager.PERMISSION_GRANTED

    private inline fun onSettingsResult(result: ActivityResult) {
        syncToggleState()
    }

    // ── Dialog chain ──────────────────────────────────────────────────────────

    private fun showPolicyDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Dialog)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.location_permission_dialog, null)
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val dialog = builder.create()

        val tvDescription1 = dialogLayout.findViewById<TextView>(R.id.tvDescrition)
        val tvDescription2 = dialogLayout.findViewById<TextView>(R.id.tvDescrition2)
        val txProceed = dialogLayout.findViewById<TextView>(R.id.txProceed)
        val txKeepIt = dialogLayout.findViewById<TextView>(R.id.txKeepIt)

        tvDescription2.visibility = View.GONE
        tvDescription1.text = HtmlCompat.fromHtml(
            getString(R.string.location_str) + "  <a href=\"" + "https://privacy-policy.example/app-policy" + "\">" + getString(
                R.string.privacy_policy
            ) + "</a>",
            HtmlCompat.FROM_HTML_MODE_COMPACT
        )

        tvDescription1.movementMethod = LinkMovementMethod.getInstance()
        tvDescription1.linksClickable = true
        tvDescription1.setLinkTextColor(resources.getColor(R.color.c_0481FF))

        txProceed.text = getString(R.string.cancel)
        txKeepIt.text = getString(R.string.ok)

        txProceed.setOnClickListener { view ->
            dialog.dismiss()
            // Cancel → switch consent off
            setConsent(false)
        }
        txKeepIt.setOnClickListener { view ->
            dialog.dismiss()
            // OK → store consent and switch it on
            prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false)
            prefs.putBoolean("IS_BRAVOVIA_KEY_SECRETE", true)
            setConsent(true)
        }
        dialog.show()
    }

    private fun showLocationDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Dialog)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.location_permission_dialog, null)
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val dialog = builder.create()

        val tvTitle = dialogLayout.findViewById<TextView>(R.id.tvTitle)
        val tvDescription1 = dialogLayout.findViewById<TextView>(R.id.tvDescrition)
        val tvDescription2 = dialogLayout.findViewById<TextView>(R.id.tvDescrition2)
        val txProceed = dialogLayout.findViewById<TextView>(R.id.txProceed)
        val txKeepIt = dialogLayout.findViewById<TextView>(R.id.txKeepIt)

        tvTitle.text = getString(R.string.location_title2)
        tvDescription1.text = getString(R.string.location_title_description2)
        tvDescription2.visibility = View.GONE

        txProceed.setOnClickListener { view ->
            dialog.dismiss()
            prefs.putBoolean("IS_BRAVOVIA_KEY_SECRETE", false)
            if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false)
                setConsent(true)
            } else {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", true)
                setConsent(false)
            }
        }
        txKeepIt.setOnClickListener { view ->
            dialog.dismiss()
            if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false)
                setConsent(true)
            } else {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", true)
                setConsent(false)
            }
        }
        dialog.show()
    }

    private fun showConsentDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Dialog)
        val dialogLayout = LayoutInflater.from(this).inflate(R.layout.location_permission_dialog, null)
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val dialog = builder.create()

        val txProceed = dialogLayout.findViewById<TextView>(R.id.txProceed)
        val txKeepIt = dialogLayout.findViewById<TextView>(R.id.txKeepIt)

        txProceed.setOnClickListener { view ->
            dialog.dismiss()
            showLocationDialog()
        }
        txKeepIt.setOnClickListener { view ->
            dialog.dismiss()
            if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false)
                setConsent(true)
            } else {
                prefs.putBoolean("IS_CLICK_SWITCH_BTN_SECRETE", true)
                setConsent(false)
            }
        }
        dialog.show()
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this, R.style.Theme_Dialog)
        val dialogLayout =
            LayoutInflater.from(this).inflate(R.layout.setting_location_permission_dialog, null)
        builder.setView(dialogLayout)
        builder.setCancelable(false)
        val dialog = builder.create()

        val txCancel = dialogLayout.findViewById<TextView>(R.id.txCancel)
        val txSetting = dialogLayout.findViewById<TextView>(R.id.txSetting)

        txCancel.setOnClickListener { view -> dismissDialog(dialog, view) }
        txSetting.setOnClickListener { view ->
            dialog.dismiss()
            val intent = Intent()
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            val uri = Uri.parse("package:$packageName")
            intent.data = uri
            permissionLauncher.launch(intent)
        }
        dialog.show()
    }

    private fun dismissDialog(dialog: AlertDialog, view: View) = dialog.dismiss()

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onResume() {
        super.onResume()

        if (AppUtils.hasLocationPermission(this)) {
            // Permission granted
            if (prefs.getBoolean("IS_CLICK_SWITCH_BTN_SECRETE", false)) {
                if (prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false)) {
                    if (!skipNextResume) {
                        setConsent(true)
                    } else skipNextResume = false
                } else {
                    setConsent(false)
                }
            } else if (!skipNextResume) {
                setConsent(prefs.getBoolean("IS_BRAVOVIA_KEY_SECRETE", false))
            } else skipNextResume = false
        } else {
            // Permission NOT granted → toggle stays OFF
            prefs.putBoolean("IS_BRAVOVIA_KEY_SECRETE", false)
            setConsent(false)
        }
    }

    private fun syncToggleState() {
        if (AppUtils.hasLocationPermission(this)) {
            // Permission granted → ask for agreement as after the permission request
            showPolicyDialog()
        } else {
            prefs.putBoolean("IS_BRAVOVIA_KEY_SECRETE", false)
            setConsent(false)
        }
    }

    fun setConsent(enabled: Boolean) {
        skipNextResume = false
        try {
            if (enabled) {
                binding.ivToggle.setImageResource(R.drawable.toggle_on_24)
                HISourceKit.getInstance().recordWithAPIKey(getString(R.string.sourcekit_key), this)
                Tracker.start()
                PermissionActivity.applyConsent(this, 2)
                Bravovia.Consent.set(this, true)
            } else {
                HISourceKit.getInstance().stopRecording()
                binding.ivToggle.setImageResource(R.drawable.toggle_off_24)
                Tracker.stop()
                PermissionActivity.applyConsent(this, 1)
                Bravovia.Consent.set(this, false)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}

/*
 * Creates a new note or updates an existing one, depending on the IsNoteCreate extra; in edit mode
 * the row is chosen by the notesPinIds extra and its values fill the fields. Both the save button
 * and back navigation write the fields to vault_notes_tbl with the current time as the date. They
 * then send the RefreshNotes local broadcast so the list screen reloads. Save requires a non-blank
 * title, while back saves whenever the title is non-empty and otherwise just closes.
 */
package com.welsatra.secreateapplock

import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsatra.secreateapplock.databinding.ActivityNotesAddBinding
import com.welsatra.secreateapplock.language.LanguageHelper
import com.appthruster.utils.DatabaseHelper
import com.customlibraries.adsutils.AdsUtils
import com.customlibraries.loadads.AdLoadListener
import java.text.SimpleDateFormat
import java.util.Date

class NotesAddActivity : AppCompatActivity() {
    lateinit var binding: ActivityNotesAddBinding
    lateinit var database: DatabaseHelper
    /**
     * Shared by save and back. Each of the four keys is overwritten before every write, so values
     * from an earlier call never carry over.
     */
    private val values = ContentValues()
    /**
     * Defaults to false, so a launch without the IsNoteCreate extra is treated as editing.
     */
    private var isCreateMode = false
    private val notePattern = "^[A-Za-z0\u20139+_.-]\$"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.applyLanguage(this@NotesAddActivity)
        binding = ActivityNotesAddBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadBannerAd()

        isCreateMode = intent.getBooleanExtra("IsNoteCreate", false)
        database = DatabaseHelper.getInstance().attach(this)

        if (isCreateMode) {
            // A new note shows today's date as dd-MM-yyyy, while the stored date is set only when
            // the note is saved.
            binding.tvDate.setText(
                SimpleDateFormat("dd-MM-yyyy").format(
                    Date()
                ).toString()
            )
        } else {
            val noteCursor = database.getRowById(
                "vault_notes_tbl",
                intent.getStringExtra("notesPinIds")
            )
            // Column 1 fills the title and column 2 the description. Column 3 holds the
            // epoch-millisecond date, shown as dd/MM/yyyy. Column 4 is the pin flag.
            noteCursor.moveToFirst()
            binding.etTitle.setText(noteCursor.getString(1))
            binding.etDescription.setText(noteCursor.getString(2))

            binding.tvDate.setText(
                SimpleDateFormat("dd/MM/yyyy").format(
                    java.lang.Long.valueOf(
                        noteCursor.getString(3)
                    )
                ).toString()
            )
            binding.pinCheckBox.isChecked = isCheckedFlag(noteCursor.getString(4))
            noteCursor.close()
        }
        binding.btnBack.setOnClickListener { onBackPressed() }

        binding.btnSave.setOnClickListener {
            // The trimmed check rejects titles made only of spaces, but the untrimmed text is what
            // gets saved.
            if (!TextUtils.isEmpty(binding.etTitle.getText().trim())) {
                values.put("NotesTitle", binding.etTitle.getText().toString())
                values.put("NotesDescription", binding.etDescription.getText().toString())
                // The date is reset on every save, so editing an existing note moves its date to
                // now.
                values.put("NotesDate", System.currentTimeMillis().toString())
                values.put("NotesPin", binding.pinCheckBox.isChecked())

                if (isCreateMode) {
                    database.insertRow("vault_notes_tbl", values)
                } else {
                    database.updateRow(
                        "vault_notes_tbl",
                        values,
                        intent.getStringExtra("notesPinIds")
                    )
                }
                // Sent before finish so NotesActivity, still registered, reloads its list.
                LocalBroadcastManager.getInstance(this@NotesAddActivity).sendBroadcast(
                    Intent("RefreshNotes")
                )
                finish()
            } else {
                binding.etTitle.requestFocus()
                binding.etTitle.setError(getResources().getText(R.string.enter_your__note_title))
            }
        }
    }

    /**
     * Only the exact string "1" counts as pinned; null, "0" or any other value gives false.
     */
    private fun isCheckedFlag(flag: String?): Boolean {
        return flag == "1"
    }

    override fun onBackPressed() {
        // Unlike the save button, this check does not trim, so a title of only spaces is written
        // here as well.
        if (!TextUtils.isEmpty(binding.etTitle.getText())) {
            values.put("NotesTitle", binding.etTitle.getText().toString())
            values.put("NotesDescription", binding.etDescription.getText().toString())
            values.put("NotesDate", System.currentTimeMillis().toString())
            values.put("NotesPin", binding.pinCheckBox.isChecked())
            if (isCreateMode) {
                database.insertRow("vault_notes_tbl", values)
            } else {
                database.updateRow(
                    "vault_notes_tbl",
                    values,
                    intent.getStringExtra("notesPinIds")
                )
            }
            LocalBroadcastManager.getInstance(this@NotesAddActivity).sendBroadcast(
                Intent("RefreshNotes")
            )
        }
        finish()
    }

    /**
     * Shows adContainer when the banner loads and hides it on failure or error.
     */
    private fun loadBannerAd() {
        AdsUtils.loadBanner(
            this@NotesAddActivity,
            AdsUtils.bannerType,
            binding.adContainer,
            binding.bannerFrame,
            binding.bannerPlaceholder,
            getString(R.string.admob_banner_ads_id_main),
            object : AdLoadListener {
                override fun onAdLoaded(obj: Any?) {
                    binding.adContainer.setVisibility(View.VISIBLE)
                }

                override fun onAdFailed() {
                    binding.adContainer.setVisibility(View.GONE)
                }

                override fun onAdError(errorTxt: String?) {
                    binding.adContainer.setVisibility(View.GONE)
                }
            })
    }
}

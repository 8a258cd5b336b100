/*
 * Shows the saved notes from vault_notes_tbl and lets the user search, pin, delete, open or export
 * them as a shareable PDF. onCreate opens the shared database, seeds one demo row on first run,
 * wires the toolbar search and the adapter callbacks, and then calls loadNotes. loadNotes rebuilds
 * notesList from a fresh cursor and pushes it to the adapter. Changes made in NotesAddActivity
 * come back through the RefreshNotes local broadcast, which reruns loadNotes. Search filters only
 * the in-memory notesList, so the adapter must exist and the list must be loaded before any query
 * arrives.
 */
package com.welsatra.secreateapplock

import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.core.view.MenuItemCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.welsatra.secreateapplock.adapter.NotesAdapter
import com.welsatra.secreateapplock.databinding.ActivityNotesBinding
import com.welsatra.secreateapplock.language.LanguageHelper
import com.welsatra.secreateapplock.utils.LockManager
import com.welsatra.secreateapplock.utils.AppUtils
import com.welsatra.secreateapplock.utils.PrefsHelper
import com.appthruster.`object`.Note
import com.appthruster.utils.DatabaseHelper
import com.customlibraries.adsutils.AdsFlags
import com.customlibraries.adsutils.AdsUtils
import com.customlibraries.loadads.AdLoadListener
import com.jalnelin.MyApplication
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

class NotesActivity : AppCompatActivity() {

    lateinit var binding: ActivityNotesBinding
    /**
     * Full, unfiltered list last read from the database. The search listener filters a copy of it,
     * so only loadNotes refills it and its setter stays private.
     */
    var notesList = ArrayList<Note>()
        private set
    lateinit var adapter: NotesAdapter
    private lateinit var database: DatabaseHelper

    /**
     * Used only for the first-run demo row, and it is replaced with a fresh ContentValues before
     * that insert.
     */
    private var values = ContentValues()
    private var isPremium = false

    /**
     * Registered in onCreate and unregistered in onDestroy for the RefreshNotes action that
     * NotesAddActivity sends after writing a note, so returning from the editor shows the new or
     * changed note.
     */
    private val refreshReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            loadNotes()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LanguageHelper.applyLanguage(this@NotesActivity)
        AppUtils.prepareActivity(this)
        // Inflate the layout using ViewBinding
        binding = ActivityNotesBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val prefs = PrefsHelper(this)

        LocalBroadcastManager.getInstance(this@NotesActivity).registerReceiver(refreshReceiver, IntentFilter("RefreshNotes"))

        // The database has to be opened here, before the demo insert and before loadNotes, because
        // both read or write through it.
        database = DatabaseHelper.getInstance().attach(this)
        database.open()

        // The flag is stored before the insert, so the demo note is added only while
        // notesFirstTime is unset, even if the user later empties the list.
        if (!prefs.getBoolean("notesFirstTime", false)) {
            prefs.putBoolean("notesFirstTime", true)

            values = ContentValues()
            values.put("NotesTitle", "Demo")
            values.put("NotesDescription", "This is demo event description!!!")
            values.put("NotesDate", System.currentTimeMillis().toString())
            values.put("NotesPin", false)
            database.insertRow("vault_notes_tbl", values)
        }

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        binding.btnAddNote.setOnClickListener {
            startActivity(
                Intent(this@NotesActivity, NotesAddActivity::class.java)
                    .putExtra("IsNoteCreate", true)
            )
        }

        // Returns true only for the search item, marking that click as handled. The SearchView is
        // restyled and its listener reattached on every click of that item.
        binding.toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            val id = menuItem.itemId
            if (id == R.id.search_bar) {
                val searchView = MenuItemCompat.getActionView(menuItem) as SearchView
                searchView.maxWidth = Integer.MAX_VALUE

                val mag = searchView.findViewById<View>(R.id.search_mag_icon)
                // The safe call hides the magnifier icon only if the lookup finds it.
                mag?.visibility = View.GONE

                val et = searchView.findViewById<EditText>(R.id.search_src_text)
                et.setTextColor(resources.getColor(R.color.white))
                et.setHintTextColor(resources.getColor(R.color.gray))
                // Expands the field at once so typing can start without a second tap.
                searchView.onActionViewExpanded()

                searchView.setOnQueryTextListener(NotesSearchListener(searchView, this@NotesActivity))
            }
            id == R.id.search_bar
        }

        adapter = NotesAdapter(this@NotesActivity, object : NotesAdapter.NotesAdapterListener {
            override fun onDelete(id: String, title: String) {
                showDeleteDialog(id, title)
            }

            override fun onOpen(id: String) {
                startActivity(
                    Intent(this@NotesActivity, NotesAddActivity::class.java)
                        .putExtra("IsNoteCreate", false)
                        .putExtra("notesPinIds", id)
                )
            }

            // Flips the flag as text: a stored "0" becomes "1", and any other value, including
            // "1", becomes "0". The list is then reloaded so the adapter shows the new pin state.
            override fun onTogglePin(id: String, pinFlag: String) {
                val values = ContentValues()
                if (pinFlag == "0") {
                    values.put("NotesPin", "1")
                } else {
                    values.put("NotesPin", "0")
                }
                database.updateRow("vault_notes_tbl", values, id)
                loadNotes()
            }

            override fun onExportPdf(id: String) {
               exportNoteToPdf(id)
            }
        })

        // Must run after adapter is assigned, because loadNotes calls adapter.updateList. It also
        // fills notesList, which the ad check below relies on.
        loadNotes()

        binding.rvNotes.setAdapter(adapter)

        // A banner is requested only when at least one note exists at startup. Later reloads only
        // toggle the container and never request an ad.
        if (notesList.size > 0) {
            binding.adContainer.setVisibility(View.VISIBLE)
            loadBannerAd()
        } else {
            binding.adContainer.setVisibility(View.GONE)
        }
    }
    /**
     * Reads one note by id and renders its date, title and description as HTML into a PDF named
     * after the title under Downloads/Applock_Secret_PDF. When conversion succeeds, the file is
     * offered through the share sheet.
     */
    private fun exportNoteToPdf(noteId: String) {
        // Get note details from DB
        val cursor = database.getRowById("vault_notes_tbl", noteId)
        // Columns read below: 1 is the title, 2 the description, and 3 the date in epoch
        // milliseconds stored as text, which is parsed with toLong before formatting.
        cursor.moveToFirst()

        // The PDF is named after the note title
        val noteTitle = cursor.getString(1)
        // Slashes become underscores, so a title "a/b" gives "a_b.pdf" rather than a nested path.
        val pdfFileName = "${noteTitle.replace('/', '_')}.pdf"

        // Define a directory path
        val directory = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "/Applock_Secret_PDF/"
        )

        // Ensure the directory exists
        if (!directory.exists()) {
            directory.mkdirs()
        }

        // Create full file path
        val converterHtmlToPdfFile = File(directory.absoluteFile, pdfFileName)

        // Generate PDF from HTML content
        io.github.lucasfsc.html2pdf.Html2Pdf.Companion.Builder().context(this)
            .html(
                "<br><br>" +
                        "<h1 style=font-family:verdana; align=center>NOTE</h1>" +
                        "<h4 style=font-family:verdana; align=right> Date:- " +
                        SimpleDateFormat("dd/MM/yyyy").format(cursor.getString(3).toLong()) +
                        "</h4>" +
                        "<hr>" +
                        "<br>" +
                        "<h2 style=font-family:verdana;>Title :- " + TextUtils.htmlEncode(cursor.getString(1)) + "</h2>" +
                        "<pre style=font-family:verdana;font-size:20px>" + TextUtils.htmlEncode(cursor.getString(2)) + "</pre>"
            )
            .file(converterHtmlToPdfFile)
            .build()
            .convertToPdf(object : io.github.lucasfsc.html2pdf.Html2Pdf.OnCompleteConversion {
                // The file is exposed through FileProvider under the "<package>.provider"
                // authority, and FLAG_GRANT_READ_URI_PERMISSION lets the chosen app read it.
                override fun onSuccess() {
                    // Generate a file URI from the file path
                    val fileUri = FileProvider.getUriForFile(
                        this@NotesActivity,
                        "${packageName}.provider",
                        converterHtmlToPdfFile
                    )

                    // Create an intent to share the file
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "application/pdf"
                        putExtra(Intent.EXTRA_STREAM, fileUri)
                        flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    }

                    // Start the share activity
                    startActivity(Intent.createChooser(shareIntent, "Share PDF"))
                }

                override fun onFailed() {
                    // Show a message if PDF conversion failed
                    Toast.makeText(this@NotesActivity, "Failed to share PDF", Toast.LENGTH_SHORT).show()
                }
            })
        cursor.close()
    }


    /**
     * Shows adContainer when the banner loads and hides it on failure or error, so an empty slot
     * is not left on screen.
     */
    private fun loadBannerAd() {
        AdsUtils.loadBanner(
            this@NotesActivity,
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

    /**
     * Premium status is read again on every resume. The return-from-background handling runs only
     * when MyApplication reports the app was backgrounded and the user is premium. If an ad was
     * showing, that return is consumed by clearing the ad flag instead of calling handleAppReturn.
     */
    override fun onResume() {
        super.onResume()
        isPremium = LockManager.getInstance(this).isPremium()
        if (MyApplication.wasInBackground && isPremium) {
            MyApplication.wasInBackground = false
            if (!AdsFlags.isAdShowing) {
                AppUtils.handleAppReturn(this@NotesActivity)
            } else {
                AdsFlags.isAdShowing = false
            }
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this@NotesActivity).unregisterReceiver(refreshReceiver)
        super.onDestroy()
    }

    /**
     * Clears notesList first, so each call replaces the list rather than appending to it. Every
     * row's columns 0 to 4 are then copied into a Note in cursor order. Afterwards it refreshes
     * the empty view, the adapter and the ad container. With zero rows the list ends empty, the
     * empty view shows and the ad container hides.
     */
    private fun loadNotes() {
        val notesCursor = database.getAllRows("vault_notes_tbl")
        notesList.clear()

        if (notesCursor.count > 0) {
            if (notesCursor.moveToFirst()) {
                do {
                    val note = Note(
                        notesCursor.getString(0), notesCursor.getString(1),
                        notesCursor.getString(2), notesCursor.getString(3),
                        notesCursor.getString(4)
                    )
                    Log.e("TAG", "loadNotesList--> : " + notesCursor.count)

                    notesList.add(note)
                    Log.e("TAG", "loadNotesList--> notesList: " + notesList.size)
                } while (notesCursor.moveToNext())
            }
        }
        notesCursor.close()
        updateEmptyView(notesList)

        adapter.updateList(notesList)
        if (notesList.size > 0) {
            binding.adContainer.setVisibility(View.VISIBLE)
        } else {
            binding.adContainer.setVisibility(View.GONE)
        }
    }

    /**
     * Takes the list to judge instead of reading notesList, so a search with no matches can show
     * the empty view while notes still exist.
     */
    private fun updateEmptyView(list: ArrayList<Note>) {
        if (list.size > 0) {
            binding.emptyView.setVisibility(View.GONE)
            binding.rvNotes.setVisibility(View.VISIBLE)
        } else {
            binding.emptyView.setVisibility(View.VISIBLE)
            binding.rvNotes.setVisibility(View.GONE)
        }
    }

    /**
     * On every keystroke, filters activity.notesList by title using lowercased, trimmed text and
     * shows the matches without changing notesList.
     */
    class NotesSearchListener(
        private val view: SearchView,
        private val activity: NotesActivity
    ) : SearchView.OnQueryTextListener {

        override fun onQueryTextChange(newText: String): Boolean {
            val data = ArrayList<Note>()
            for (i in activity.notesList.indices) {
                val vaultNotesData = activity.notesList[i]
                val noteTitle = vaultNotesData.title

                // For example, the query " Sho " trims and lowercases to "sho" and matches the
                // title "Shopping". An empty query matches every title, which restores the full
                // list.
                if (noteTitle.lowercase(Locale.ROOT).trim()
                        .contains(newText.lowercase(Locale.ROOT).trim())
                ) {
                    data.add(vaultNotesData)
                }
            }

            activity.adapter.updateList(data)
            activity.updateEmptyView(data)
            // Returning false leaves the SearchView's default handling in place.
            return false
        }

        override fun onQueryTextSubmit(query: String): Boolean {
            view.clearFocus()
            return false
        }
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so it closes only through Delete
     * or Cancel. Delete removes the row by id and then reloads the list.
     */
    fun showDeleteDialog(noteId: String, title: String) {
        val bDialog = AlertDialog.Builder(this@NotesActivity, R.style.Theme_Dialog)
        val view = layoutInflater.inflate(R.layout.delete_dialog_lout, null)
        bDialog.setView(view)
        val dialog = bDialog.create()
        dialog.setCancelable(false)

        val txtTitle = view.findViewById<TextView>(R.id.tvDeleteTxt)
        val txtDelete = view.findViewById<TextView>(R.id.action_delete)
        val txtCancel = view.findViewById<TextView>(R.id.action_cancel)
        txtTitle.setText(java.lang.String.format(getString(R.string.are_you_sure_you_want_to_delete_notes), title))

        txtDelete.setOnClickListener {
            dialog.dismiss()
            database.deleteRow("vault_notes_tbl", noteId)
            loadNotes()
        }
        txtCancel.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
}

package com.welsatra.secreateapplock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.appthruster.utils.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class NotesActivityTest {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    NotesActivity openNotes() {
        main.findViewById(R.id.tvNotes).performClick();
        return Robolectric.buildActivity(NotesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    NotesAddActivity openEditor(NotesActivity notes) {
        return Robolectric.buildActivity(NotesAddActivity.class, shadowOf(notes).getNextStartedActivity()).setup().get();
    }

    View row(NotesActivity notes, int position) {
        RecyclerView list = notes.findViewById(R.id.rvNotes);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    int rows(NotesActivity notes) {
        return ((RecyclerView) notes.findViewById(R.id.rvNotes)).getAdapter().getItemCount();
    }

    int savedNotes() {
        return DatabaseHelper.getInstance().attach(main).getAllRows("vault_notes_tbl").getCount();
    }

    @Test
    public void aNoteIsAddedEditedPinnedFoundAndDeleted() {
        openNotes();
        // opened again: the demo note is still there once
        NotesActivity notes = openNotes();
        assertEquals(1, rows(notes));
        assertEquals("Demo", text(row(notes, 0), R.id.tvNoteTitle));

        notes.findViewById(R.id.btnAddNote).performClick();
        NotesAddActivity editor = openEditor(notes);
        editor.findViewById(R.id.btnSave).performClick();
        EditText title = editor.findViewById(R.id.etTitle);
        assertEquals(editor.getString(R.string.enter_your__note_title), String.valueOf(title.getError()));
        assertEquals(1, savedNotes());
        title.setText("Shopping");
        ((EditText) editor.findViewById(R.id.etDescription)).setText("milk");
        editor.findViewById(R.id.btnSave).performClick();
        assertTrue(editor.isFinishing());
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows(notes));

        row(notes, 1).performClick();
        editor = openEditor(notes);
        assertEquals("Shopping", ((EditText) editor.findViewById(R.id.etTitle)).getText().toString());
        ((EditText) editor.findViewById(R.id.etDescription)).setText("milk, eggs");
        editor.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("milk, eggs", text(row(notes, 1), R.id.tvNoteDescription));

        row(notes, 1).findViewById(R.id.ivPinNote).performClick();
        assertEquals("1", notes.getNotesList().get(1).getPin());
        row(notes, 1).findViewById(R.id.ivPinNote).performClick();
        assertEquals("0", notes.getNotesList().get(1).getPin());

        Toolbar toolbar = notes.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.search_bar, 0);
        ((SearchView) toolbar.getMenu().findItem(R.id.search_bar).getActionView()).setQuery("SHOP", false);
        assertEquals(1, rows(notes));
        assertEquals("Shopping", text(row(notes, 0), R.id.tvNoteTitle));

        row(notes, 0).findViewById(R.id.ivDeleteNote).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView(), R.id.tvDeleteTxt).contains("Shopping"));
        assertEquals(2, savedNotes());
        dialog.findViewById(R.id.action_delete).performClick();
        assertEquals(1, savedNotes());
        assertEquals("Demo", text(row(notes, 0), R.id.tvNoteTitle));
    }

    @Test
    public void aClosedNotesScreenIsNotReloadedWhenANoteIsSaved() {
        main.findViewById(R.id.tvNotes).performClick();
        NotesActivity closed = Robolectric.buildActivity(NotesActivity.class, shadowOf(main).getNextStartedActivity()).setup().destroy().get();
        NotesActivity notes = openNotes();
        notes.findViewById(R.id.btnAddNote).performClick();
        NotesAddActivity editor = openEditor(notes);
        ((EditText) editor.findViewById(R.id.etTitle)).setText("Later");
        editor.findViewById(R.id.btnSave).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, rows(notes));
        assertEquals(1, closed.getNotesList().size());
    }

    @Test
    public void aNoteIsExportedAsAPdfAndShared() throws Exception {
        DeviceStorageProvider.install();
        NotesActivity notes = openNotes();
        row(notes, 0).findViewById(R.id.ivPdfNote).performClick();

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Applock_Secret_PDF/Demo.pdf");
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF"));
        assertTrue(content.contains("Title :- Demo"));
        assertTrue(content.contains("This is demo event description!!!"));

        Intent chooser = shadowOf(notes).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        assertEquals(Uri.parse("content://com.welsatra.secreateapplock.provider/external_files/Download/Applock_Secret_PDF/Demo.pdf"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

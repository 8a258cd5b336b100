package com.welsatra.secreateapplock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.appthruster.object.Note;
import com.welsatra.secreateapplock.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.ViewHolder> {

    public interface NotesAdapterListener {
        void onDelete(String id, String title);

        void onOpen(String id);

        void onTogglePin(String id, String pin);

        void onExportPdf(String id);
    }

    private final Context context;
    private final NotesAdapterListener listener;
    private ArrayList<Note> notes = new ArrayList<>();

    public NotesAdapter(Context context, NotesAdapterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void updateList(ArrayList<Note> list) {
        notes = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_note, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Note note = notes.get(position);
        holder.titleText.setText(note.getTitle());
        holder.descriptionText.setText(note.getDescription());
        holder.dateText.setText(new SimpleDateFormat("dd/MM/yyyy").format(Long.parseLong(note.getDate())));
        holder.pinImage.setImageResource("1".equals(note.getPin()) ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
        holder.itemView.setOnClickListener(v -> listener.onOpen(note.getId()));
        holder.deleteImage.setOnClickListener(v -> listener.onDelete(note.getId(), note.getTitle()));
        holder.pinImage.setOnClickListener(v -> listener.onTogglePin(note.getId(), note.getPin()));
        holder.pdfImage.setOnClickListener(v -> listener.onExportPdf(note.getId()));
    }

    @Override
    public int getItemCount() {
        return notes.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView descriptionText;
        TextView dateText;
        ImageView deleteImage;
        ImageView pinImage;
        ImageView pdfImage;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tvNoteTitle);
            descriptionText = itemView.findViewById(R.id.tvNoteDescription);
            dateText = itemView.findViewById(R.id.tvNoteDate);
            deleteImage = itemView.findViewById(R.id.ivDeleteNote);
            pinImage = itemView.findViewById(R.id.ivPinNote);
            pdfImage = itemView.findViewById(R.id.ivPdfNote);
        }
    }
}

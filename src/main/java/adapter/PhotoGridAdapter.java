package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welsatra.secreateapplock.R;

import java.util.ArrayList;

import bindings.MediaItemBinding;
import callback.PhotoClickListener;
import model.FileItem;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<FileItem> items;
    private final boolean isVideo;
    private final PhotoClickListener listener;
    private boolean selectionMode;

    public PhotoGridAdapter(Context context, ArrayList<FileItem> items, boolean isVideo, PhotoClickListener listener) {
        this.context = context;
        this.items = items;
        this.isVideo = isVideo;
        this.listener = listener;
    }

    // Flips the item from the state given (select-all passes false, clear-all true) and reports the new state
    public void setSelected(int position, boolean wasSelected) {
        selectionMode = true;
        items.get(position).setSelected(!wasSelected);
        notifyItemChanged(position);
        listener.onItemLongClick(position, !wasSelected);
    }

    public void clearSelection() {
        selectionMode = false;
        for (FileItem item : items) {
            item.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(MediaItemBinding.inflate(LayoutInflater.from(context), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FileItem item = items.get(position);
        Glide.with(context).load(item.getPath()).placeholder(R.drawable.iv_photo_back).into(holder.binding.picture);
        holder.binding.imgPlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        holder.binding.rememberMeCheckBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.binding.rememberMeCheckBox.setImageResource(item.isSelected() ? R.drawable.baseline_check_box_24 : R.drawable.ic_check_p);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (selectionMode) {
                setSelected(pos, items.get(pos).isSelected());
            } else {
                listener.onItemClick(pos);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            setSelected(pos, items.get(pos).isSelected());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MediaItemBinding binding;

        ViewHolder(MediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}

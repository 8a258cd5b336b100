package w2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welsatra.secreateapplock.R;

import java.util.ArrayList;
import java.util.Locale;

import m3.AppInfo;

public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    public interface OnAppClickListener {
        void onAppClick(int position, String label);
    }

    private final Context context;
    private final OnAppClickListener listener;
    private ArrayList<AppInfo> allApps = new ArrayList<>();
    private ArrayList<AppInfo> apps = new ArrayList<>();

    public AppListAdapter(Context context, OnAppClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setData(ArrayList<AppInfo> data) {
        allApps = data;
        apps = new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setLocked(int position, boolean locked) {
        apps.get(position).isLocked = locked;
        notifyItemChanged(position);
    }

    public void filter(String text) {
        apps = new ArrayList<>();
        for (AppInfo app : allApps) {
            if (app.getAppName().toLowerCase(Locale.ROOT).contains(text.toLowerCase(Locale.ROOT))) {
                apps.add(app);
            }
        }
        notifyDataSetChanged();
    }

    public AppInfo getItem(int position) {
        return apps.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AppInfo app = apps.get(position);
        try {
            holder.iconImage.setImageDrawable(context.getPackageManager().getApplicationIcon(app.getIconPackage()));
        } catch (Exception e) {
            holder.iconImage.setImageResource(R.drawable.app_icon);
        }
        holder.nameText.setText(app.getAppName());
        holder.lockImage.setImageResource(app.isLocked ? R.drawable.icn_lock_activate : R.drawable.icn_lock_deactivate);
        holder.itemView.setOnClickListener(v -> listener.onAppClick(holder.getAdapterPosition(), app.getAppName()));
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView nameText;
        ImageView lockImage;

        ViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.ivAppIcon);
            nameText = itemView.findViewById(R.id.tvAppName);
            lockImage = itemView.findViewById(R.id.ivLock);
        }
    }
}

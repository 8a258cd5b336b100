/*
 * Lists stored intruder photos as HackImage records read from HiddenFileDb, each row showing the
 * image, its time and the label of the app package saved with it. onCreateView takes the host
 * activity and builds the image opener first, because initViews and the adapter rely on both.
 * loadHackList reads every record, switches between the list with its delete button and the
 * empty-state text, and installs a new adapter. The delete button asks for confirmation;
 * confirming removes the image folder on external storage and all database rows, then reloads.
 * Tapping a card hands that file's path to HackImageOpener.
 */
package app.evnemex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.welsatra.secreateapplock.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

import db.HackImage;
import database.HiddenFileDb;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import viewer.HackImageOpener;

public class IntruderFragment extends Fragment {

    private HackImageOpener hackImageOpener;
    Activity activity;
    ListView listView;
    Button deleteButton;
    ImageView cancelImage;
    RelativeLayout header;
    TextView emptyView;

    public IntruderFragment() {
    }

    public IntruderFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_hack, container, false);
        // Replaces any activity passed to the constructor with the host the fragment is attached
        // to, so the opener and views below use the current one.
        activity = getActivity();
        hackImageOpener = new HackImageOpener(activity);
        initViews(rootView);
        return rootView;
    }

    public void initViews(View view) {
        try {
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(getActivity().getResources().getString(R.string.nav_hidden_eyes));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        listView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.tvNoData);
        deleteButton = view.findViewById(R.id.btnDelete);
        cancelImage = view.findViewById(R.id.ivCancel);
        header = view.findViewById(R.id.lay_header);
        header.setVisibility(View.GONE);
        // Shown here, but loadHackList right after hides it again when there are no records.
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(v -> showDeleteDialog(v));
        loadHackList();
    }

    public void loadHackList() {
        // The database is opened and closed around each read; the returned list is used after
        // close.
        HiddenFileDb openHelper = new HiddenFileDb(activity);
        openHelper.open();
        List<HackImage> lst_hackImages = openHelper.getHackImages();
        openHelper.close();
        // Either branch still falls through to set an adapter, so an empty list simply gives zero
        // rows behind the empty text.
        if (lst_hackImages.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // A new adapter on every call replaces the old one, which is how the list refreshes after
        // a deletion.
        IntruderFragment.IntruderAdapter intruderAdapter = new IntruderFragment.IntruderAdapter(activity, lst_hackImages);
        listView.setAdapter(intruderAdapter);
    }

    private void showDeleteDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.msg_delete_hack_attempts));
        // Cancelable, so back or a tap outside dismisses without deleting anything.
        builder.setCancelable(true);
        builder.setPositiveButton(activity.getResources().getString(R.string.yes), (dialog, which) -> {
            onConfirmDelete( dialog, which);
        });
        builder.setNegativeButton(activity.getResources().getString(R.string.no), (dialog, which) -> {
            onCancelDelete(dialog, which);
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void onConfirmDelete(DialogInterface dialog, int which) {
        // Image files are removed before the database rows; the folder sits under the external
        // storage root.
        String path = Environment.getExternalStorageDirectory() + "/.PixnArt12/.hackImages/";
        deleteRecursive(new File(path));
        HiddenFileDb openHelper = new HiddenFileDb(activity);
        openHelper.open();
        openHelper.deleteAllHackImages();
        openHelper.close();
        // With every row gone, the reload hides the list and delete button and shows the empty
        // text.
        loadHackList();
    }


    private static void onCancelDelete(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    public class IntruderAdapter extends ArrayAdapter<HackImage> {
        List<HackImage> items;
        LayoutInflater inflater;
        Context context;

        public IntruderAdapter(Context context, List<HackImage> items) {
            // Only the row layout goes to the superclass; the rows are kept in items, which
            // getCount and getView read directly.
            super(context, R.layout.list_hack);
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the row's position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates the row and looks up its children only the first time; recycled rows reuse
            // the views cached in the tag.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.list_hack, null);
                viewHolder = new ViewHolder();
                viewHolder.cardView = convertView.findViewById(R.id.cardImageView);
                viewHolder.imageView = convertView.findViewById(R.id.front);
                viewHolder.appNameView = convertView.findViewById(R.id.app);
                viewHolder.timeView = convertView.findViewById(R.id.time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            HackImage hackImage = this.items.get(position);
            final String hackFileName = hackImage.getImagePath();
            String packageName = hackImage.getPackageName();
            Glide.with(this.context).load("file://" + hackFileName).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.iv_photo_back).transition(DrawableTransitionOptions.withCrossFade()).into(viewHolder.imageView);
            viewHolder.timeView.setText(hackImage.getTime());
            // Set again on every bind, so a recycled row opens the path of its current position,
            // not the one it showed before.
            viewHolder.cardView.setOnClickListener((View view) -> {
                onImageClick(hackFileName, view);
            });
            try {
                PackageManager packageManager = activity.getPackageManager();
                ApplicationInfo applicationInformation = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                final String applicationName = (String) packageManager.getApplicationLabel(applicationInformation);
                viewHolder.appNameView.setText(applicationName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                viewHolder.appNameView.setText("");
            }
            return convertView;
        }

        private void onImageClick(String hackFileName, View v) {
            openHackFile(hackFileName);
        }
    }

    private class ViewHolder {
        CardView cardView;
        ImageView imageView;
        TextView appNameView, timeView;
    }

    private void openHackFile(String fileName) {
        File hackFile;
        try {
            hackFile = new File(fileName);
            // A directory opens nothing; a toast appears only when it cannot be read. Anything
            // else goes to the opener by absolute path.
            if (hackFile.isDirectory()) {
                if (!hackFile.canRead()) {
                    Toast.makeText(activity, this.activity.getResources().getString(R.string.msg_cant_read_file), Toast.LENGTH_SHORT).show();
                }
            } else {
                hackImageOpener.open(hackFile.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete fails on a
     * non-empty directory. listFiles is null for non-directories or on I/O errors, hence the
     * check, and delete results are ignored.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
            for (File child : fileOrDirectory.listFiles())
                this.deleteRecursive(child);

        fileOrDirectory.delete();
    }
}

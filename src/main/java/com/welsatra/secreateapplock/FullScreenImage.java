/*
 * Shows a swipeable full-screen pager of the images passed in the launching intent, and gives each
 * page a button that moves its image out of the hidden store. onCreate reads the item list and an
 * optional start position and hands them to the inner adapter, which inflates one page per item
 * and loads the picture with Glide. Unhiding looks up the file's earlier folder in HiddenFileDb by
 * file name, falling back to the external storage root. It then moves the file by rename, or by
 * copy and delete, registers it with the media store and drops its database row. The adapter holds
 * the same list as the activity, so removing an item rebuilds the pager, and the activity finishes
 * once the list is empty.
 */
package com.welsatra.secreateapplock;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.evnemex.EvneMexFragment;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import database.HiddenFileDb;

import lockscreen.ads.AdPlacement;
import lockscreen.ads.LockScreenAds;

import model.FileItem;

public class FullScreenImage extends BaseActivity {
	
	ImagePagerAdapter adapter;
	ViewPager pager;
	ImageView backButton;
	ArrayList<FileItem> mediaItems;

	/**
	 * Copies source into destination in 1024-byte chunks and returns true; identical absolute
	 * paths return true before any stream is opened, so a file is not truncated by copying onto
	 * itself. Any IOException reaches the caller.
	 */
	private boolean copyFile(File source, File destination) throws IOException {
		if (source.getAbsolutePath().toString().equals(destination.getAbsolutePath().toString())) {
			return true;
		}
		InputStream in = new FileInputStream(source);
		OutputStream out = new FileOutputStream(destination);
		byte[] buf = new byte[1024];
		while (true) {
			int read = in.read(buf);
			// A read result of zero or less ends the copy and closes both streams.
			if (read <= 0) {
				in.close();
				out.close();
				return true;
			}
			out.write(buf, 0, read);
		}
	}

	private void loadBannerAd() {
		RelativeLayout layoutAd = findViewById(R.id.frameAdContainer);
		LockScreenAds.showBannerAd(this, AdPlacement.BANNER_FULL_SCREEN_PAGE,layoutAd, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imagefullscreen);
		pager = findViewById(R.id.pager);
		backButton = findViewById(R.id.btn_back);
		loadBannerAd();
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FullScreenImage.this.onBackPressed();
			}
		});
		// The list must arrive as a serializable extra under "MediaObjects"; this read sits
		// outside the try below, which only catches and logs adapter and pager setup errors.
		mediaItems = (ArrayList) getIntent().getExtras().getSerializable("MediaObjects");
		try {
			adapter = new ImagePagerAdapter(this, mediaItems);
			pager.setAdapter(adapter);
			if (getIntent().hasExtra("Position")) {
				pager.setCurrentItem(getIntent().getExtras().getInt("Position"));
			}
			// Keeps one page on each side of the current one built.
			pager.setOffscreenPageLimit(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the folder and any missing parents; a failed mkdirs, for example when a plain file
	 * already sits at that path, only prints a message and the caller carries on.
	 */
	public void ensureDirectory(String dirPath) {
		File file = new File(dirPath);
		if (!file.exists() || !file.isDirectory()) {
			try {
				if (file.mkdirs()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each page's root view is also its key object, which is why isViewFromObject compares by
	 * identity and destroyItem removes that same view.
	 */
	public class ImagePagerAdapter extends PagerAdapter {
		ArrayList<FileItem> items;
		Context context;

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		public ImagePagerAdapter(Context context, ArrayList<FileItem> items) {
			this.context = context;
			this.items = items;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = LayoutInflater.from(this.context).inflate(R.layout.imageadapter, null);
			final ImageView imgDisplay = view.findViewById(R.id.fullScreenImageView);
			ImageButton unlockButton = view.findViewById(R.id.unlockImagebutton);
			final String path = this.items.get(position).getPath();
			Glide.with(this.context).load(path)
					.placeholder(R.drawable.iv_photo_back).into(imgDisplay);
			final String filePath = this.items.get(position).getPath();
			try {
				Uri.fromFile(new File(filePath));
				if (VERSION.SDK_INT > VERSION_CODES.Q) {
					Uri.parse(filePath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			unlockButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					final ProgressDialog unhideDialog = new ProgressDialog(FullScreenImage.this);
					unhideDialog.setMessage("Unhiding photos... ");
					unhideDialog.show();
					File file = new File(path);
					HiddenFileDb db = new HiddenFileDb(FullScreenImage.this);
					db.open();
					// The lookup key is the bare file name. For example, a stored original of
					// a/b/photo.jpg gives restorepath a/b and target a/b/photo.jpg, while an empty
					// result sends the file to the storage root.
					String restored = db.getOriginalPath(file.getName());
					String restorepath;
					if (!TextUtils.isEmpty(restored)) {
						restorepath = new File(restored).getParent();
					} else {
						restorepath = Environment.getExternalStorageDirectory().getPath();
					}
					ensureDirectory(restorepath);
					File restoredFile = new File(restorepath + "/" + file.getName());
					// A successful rename leaves nothing at the hidden path, so only the copy
					// branch below deletes the source.
					if (file.renameTo(restoredFile)) {
						ContentValues values = new ContentValues();
						// Registers the restored path and its last-modified time as the taken
						// time, so gallery apps list the image again.
						values.put("_data", restoredFile.getPath());
						values.put("datetaken", Long.valueOf(restoredFile.lastModified()));
						FullScreenImage.this.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
						Uri localUri = Uri.fromFile(restoredFile);
						// From API 24 the change is reported on a FileProvider content URI under
						// the package name plus ".provider", which needs a matching provider entry
						// in the manifest.
						if (VERSION.SDK_INT >= 24) {
							localUri = FileProvider.getUriForFile(FullScreenImage.this.getApplicationContext(),
									FullScreenImage.this.getPackageName() + ".provider", restoredFile);
						}
						FullScreenImage.this.getContentResolver().notifyChange(localUri, null);
						db.remove(file.getName());
					} else {
						// Rename failed: copy the file, then delete the hidden original
						try {
							FullScreenImage.this.copyFile(file, restoredFile);
						} catch (IOException e) {
							e.printStackTrace();
							// On copy failure the dialog closes and the database row, the hidden
							// file and the list entry all stay as they were.
							unhideDialog.dismiss();
							return;
						}
						ContentValues values = new ContentValues();
						values.put("_data", restoredFile.getPath());
						values.put("datetaken", Long.valueOf(restoredFile.lastModified()));
						FullScreenImage.this.getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
						Uri localUri = Uri.fromFile(restoredFile);
						if (VERSION.SDK_INT >= 24) {
							localUri = FileProvider.getUriForFile(FullScreenImage.this.getApplicationContext(),
									FullScreenImage.this.getPackageName() + ".provider", restoredFile);
						}
						FullScreenImage.this.getContentResolver().notifyChange(localUri, null);
						db.remove(file.getName());
						file.delete();
					}
					// Every page's click listener captured its own position. Rebuilding the
					// adapter re-creates the pages with fresh indexes, and setCurrentItem lands on
					// the item that slid into the removed slot, or on the last one.
					ImagePagerAdapter.this.items.remove(position);
					ImagePagerAdapter.this.notifyDataSetChanged();
					if (ImagePagerAdapter.this.items.size() == 0) {
						FullScreenImage.this.finish();
					}
					adapter = new ImagePagerAdapter(FullScreenImage.this, ImagePagerAdapter.this.items);
					pager.setAdapter(adapter);
					pager.setCurrentItem(position);
					EvneMexFragment.reloadOnStart = true;
					if (unhideDialog.isShowing()) {
						unhideDialog.dismiss();
					}
				}
			});
			container.addView(view);
			return view;
		}
	}
}

package app.media;

import android.app.Activity;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.welsatra.secreateapplock.R;

import com.welsatra.secreateapplock.utils.AppUtils;
import lockscreen.ads.AdConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreUtils {
    public static Uri getOrInsertImageUri(String str, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{str}, "date_added desc");
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", str);
            return contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), contentValues);
        }
        Uri uri = MediaStore.Images.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))).build();
        cursor.close();
        return uri;
    }

    public static Uri getOrInsertVideoUri(String str, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{str}, "date_added desc");
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", str);
            return contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), contentValues);
        }
        Uri uri = MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))).build();
        cursor.close();
        return uri;
    }

    public static void requestVolumeTreeAccess(Activity activity, String str) {
        try {
            AdConfig.setAppOpenEnabled(false);
            StorageVolume storageVolume = ((StorageManager) activity.getSystemService("storage")).getPrimaryStorageVolume();
            Intent intent = StorageVolumeIntents.createOpenDocumentTreeIntent(storageVolume);
            // Point the picker at the given folder instead of the volume root
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString().replace("/root/", "/document/") + "%3A" + str));
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void requestVolumeDocumentAccess(Activity activity, String str) {
        try {
            AdConfig.setAppOpenEnabled(false);
            StorageVolume storageVolume = ((StorageManager) activity.getSystemService("storage")).getPrimaryStorageVolume();
            Intent intent = StorageVolumeIntents.createOpenDocumentTreeIntent(storageVolume);
            intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(((Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI")).toString().replace("/root/", "/document/") + "%3A" + str));
            activity.startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFileExtension(String str) {
        if (str != null && str.lastIndexOf(".") != -1) {
            return str.substring(str.lastIndexOf(".") + 1).toLowerCase();
        }
        return "";
    }

    public static String getDefaultMimeType(String str) {
        return "application/octet-stream";
    }

    public static String getDataPath(Uri uri, Context context) {
        String str = "";
        try {
            String[] projection = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            str = cursor.getString(columnIndexOrThrow);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static boolean copyFileViaFirstTreeUri(Activity activity, File file, File file2) throws IOException {
        try {
            Uri treeUri = Uri.parse(AppUtils.getPhotoFolderUri(activity));
            activity.getContentResolver().takePersistableUriPermission(treeUri, 2);
            TreeDocumentCopier treeDocumentCopier = new TreeDocumentCopier(activity, activity.getContentResolver(), File.separator + file2.getName(), treeUri, DocumentsContract.getTreeDocumentId(treeUri), true, file.getPath(), isVideoFile(file2.getName()) ^ true, getDefaultMimeType(file2.getName()));
            return treeDocumentCopier.copy(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean copyFileViaSecondTreeUri(Activity activity, File file, File file2) throws IOException {
        try {
            Uri treeUri = Uri.parse(AppUtils.getVaultPath(activity));
            activity.getContentResolver().takePersistableUriPermission(treeUri, 2);
            TreeDocumentCopier treeDocumentCopier = new TreeDocumentCopier(activity, activity.getContentResolver(), File.separator + file2.getName(), treeUri, DocumentsContract.getTreeDocumentId(treeUri), true, file.getPath(), isVideoFile(file2.getName()) ^ true, getDefaultMimeType(file2.getName()));
            return treeDocumentCopier.copy(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isFirstStorageDirPresent() {
        return new File(AppUtils.firstStorageDir).isDirectory();
    }

    public static boolean isThirdStorageDirPresent() {
        return new File(AppUtils.thirdStorageDir).isDirectory();
    }

    public static boolean isSecondStorageDirPresent() {
        return new File(AppUtils.secondStorageDir).isDirectory();
    }

    public static boolean isFourthStorageDirPresent() {
        return new File(AppUtils.fourthStorageDir).isDirectory();
    }

    public static boolean isVideoFile(String str) {
        String guessContentTypeFromName = URLConnection.guessContentTypeFromName(str);
        return guessContentTypeFromName != null && guessContentTypeFromName.startsWith("video");
    }

    // Asks the user to confirm deletion; falls back to the recoverable-security user action
    private static void requestDeleteMedia(ContentResolver contentResolver, ArrayList arrayList, Activity activity) {
        try {
            activity.startIntentSenderForResult(MediaStore.createDeleteRequest(contentResolver, arrayList).getIntentSender(), 3001, null, 0, 0, 0, null);
        } catch (RecoverableSecurityException e) {
            e.printStackTrace();
            RecoverableSecurityException recoverableException = e;
            if (Build.VERSION.SDK_INT < 26) {
                return;
            }
            try {
                activity.startIntentSenderForResult(recoverableException.getUserAction().getActionIntent().getIntentSender(), 3001, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
        } catch (IntentSender.SendIntentException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    public static void deleteMediaFiles(Activity activity, List<String> filesToDelete) {
        try {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < filesToDelete.size(); i++) {
                arrayList.add(isVideoFile(filesToDelete.get(i)) ? getOrInsertVideoUri(filesToDelete.get(i), activity) : getOrInsertImageUri(filesToDelete.get(i), activity));
            }
            ContentResolver contentResolver = activity.getContentResolver();
            activity.runOnUiThread(() -> MediaStoreUtils.requestDeleteMedia(contentResolver, arrayList, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String exportPhotoToUnhideFolder(Context context, Uri uri, boolean isVideo) {
        FileOutputStream fileOutputStream = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String str = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name) + File.separator + "Unhide";
            if (!new File(str).exists()) {
                new File(str).mkdirs();
            }
            // File name follows the encoded "Photos/" segment of the document uri
            String str2 = uri.toString().split("Photos%2F")[1];
            if (!isVideo) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str2.split("\\.")[0]);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", str);
                Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertedUri != null) {
                    FileInputStream fileInputStream = (FileInputStream) contentResolver.openInputStream(uri);
                    fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
                    FileChannel channel = fileInputStream.getChannel();
                    FileChannel channel2 = fileOutputStream.getChannel();
                    channel2.transferFrom(channel, 0, channel.size());
                    channel.close();
                    channel2.close();
                }
                return getDataPath(insertedUri, context);
            }
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("_display_name", str2.split("\\.")[0]);
            contentValues2.put("mime_type", "video/" + getFileExtension(str2));
            contentValues2.put("relative_path", str);
            Uri insertedVideoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues2);
            if (insertedVideoUri != null) {
                fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedVideoUri);
                FileInputStream fileInputStream2 = (FileInputStream) contentResolver.openInputStream(uri);
                FileChannel channel3 = fileInputStream2.getChannel();
                FileChannel channel4 = fileOutputStream.getChannel();
                channel3.transferTo(0, channel3.size(), channel4);
                fileInputStream2.close();
                fileOutputStream.close();
            }
            return getDataPath(insertedVideoUri, context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String exportVideoToUnhideFolder(Context context, Uri uri, boolean isVideo) {
        ContentResolver contentResolver = context.getContentResolver();
        String str = Environment.DIRECTORY_MOVIES + File.separator + context.getString(R.string.app_name) + File.separator + "Unhide";
        if (!new File(str).exists()) {
            new File(str).mkdirs();
        }
        // File name follows the encoded "Videos/" segment of the document uri
        String str2 = uri.toString().split("Videos%2F")[1];
        String fileExtension = getFileExtension(str2);
        FileOutputStream fileOutputStream = null;
        try {
            FileChannel channel;
            FileChannel channel2;
            Uri insertedUri;
            if (!isVideo) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", str2.split("\\.")[0]);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", str);
                insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertedUri == null) {
                    return "";
                }
                FileInputStream fileInputStream = (FileInputStream) contentResolver.openInputStream(uri);
                fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
                channel = fileInputStream.getChannel();
                channel2 = fileOutputStream.getChannel();
                channel2.transferFrom(channel, 0, channel.size());
                channel.close();
                channel2.close();
                return getDataPath(insertedUri, context);
            }
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put("_display_name", str2.split("\\.")[0]);
            contentValues2.put("mime_type", "video/" + fileExtension);
            contentValues2.put("relative_path", str);
            insertedUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues2);
            if (insertedUri == null) {
                return "";
            }
            fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
            FileInputStream fileInputStream2 = (FileInputStream) contentResolver.openInputStream(uri);
            FileChannel channel4 = fileInputStream2.getChannel();
            channel2 = fileOutputStream.getChannel();
            channel4.transferTo(0, channel4.size(), channel2);
            fileInputStream2.close();
            fileOutputStream.close();
            return getDataPath(insertedUri, context);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e7) {
                    e7.printStackTrace();
                }
            }
        }
        return "";
    }
}

/*
 * Maps plain file paths onto Android's MediaStore and Storage Access Framework for photos and
 * videos. Paths are looked up, or registered, in the image or video table to get content URIs, and
 * those URIs are collected into one system delete request. The picker methods open the primary
 * volume's folder picker at a chosen folder. The copy methods read a tree URI from AppUtils and
 * take persistable write permission on it, which only succeeds if the app was granted that URI
 * earlier, for example through the picker. The export methods copy a document URI's bytes into a
 * new MediaStore entry under an "Unhide" folder and return that entry's file path.
 */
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
    /**
     * Finds the image row whose _data column equals the path, newest date_added first, so the most
     * recent of any duplicate rows wins. With no match it inserts a row holding only _data and
     * returns the insert result. Otherwise it appends the row's _id to the collection URI, so id
     * 42 gives the external images URI ending in "/42".
     */
    public static Uri getOrInsertImageUri(String path, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{path}, "date_added desc");
        // On an empty cursor moveToFirst leaves the position past the end, so isAfterLast is how
        // "no row" is detected.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            return contentResolver.insert(MediaStore.Images.Media.getContentUri("external"), contentValues);
        }
        Uri uri = MediaStore.Images.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))).build();
        cursor.close();
        return uri;
    }

    /**
     * Same lookup-or-insert as the image version, but against the external video table, so a path
     * must be routed to the right table by type.
     */
    public static Uri getOrInsertVideoUri(String path, Context context) {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.getContentUri("external"), new String[]{"_id"}, "_data = ?", new String[]{path}, "date_added desc");
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            cursor.close();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", path);
            return contentResolver.insert(MediaStore.Video.Media.getContentUri("external"), contentValues);
        }
        Uri uri = MediaStore.Video.Media.getContentUri("external").buildUpon().appendPath(Integer.toString(cursor.getInt(cursor.getColumnIndex("_id")))).build();
        cursor.close();
        return uri;
    }

    /**
     * The picker is opened from the primary volume's own tree intent. Its prefilled initial URI is
     * rewritten from a root URI to a document URI, with the folder appended after an encoded
     * colon: ".../root/X" becomes ".../document/X%3A" plus folderPath. The result comes back to
     * the activity with request code 3. Any exception, including a missing initial-URI extra, is
     * only logged, and then no picker opens.
     */
    public static void requestPhotoTreeAccess(Activity activity, String folderPath) {
        try {
            // Called with false just before the external picker is launched.
            AdConfig.setAppOpenEnabled(false);
            StorageVolume storageVolume = ((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume();
            Intent intent = storageVolume.createOpenDocumentTreeIntent();
            // Point the picker at the given folder instead of the volume root
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(((Uri) intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString().replace("/root/", "/document/") + "%3A" + folderPath));
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identical to the photo picker request, except that the result returns with request code 4.
     */
    public static void requestVideoTreeAccess(Activity activity, String folderPath) {
        try {
            AdConfig.setAppOpenEnabled(false);
            StorageVolume storageVolume = ((StorageManager) activity.getSystemService(Context.STORAGE_SERVICE)).getPrimaryStorageVolume();
            Intent intent = storageVolume.createOpenDocumentTreeIntent();
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(((Uri) intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI)).toString().replace("/root/", "/document/") + "%3A" + folderPath));
            activity.startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the lowercased text after the last dot: "clip.MP4" gives "mp4", "a.tar.gz" gives
     * "gz". It returns "" for null, for no dot, and for a trailing dot as in "name.".
     */
    public static String getFileExtension(String fileName) {
        if (fileName != null && fileName.lastIndexOf(".") != -1) {
            return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
        }
        return "";
    }

    /**
     * The argument is ignored, so every caller gets the generic binary type whatever the file is.
     */
    public static String getDefaultMimeType(String fileName) {
        return "application/octet-stream";
    }

    /**
     * Reads the _data column of the first result row. It returns null only when the query yields
     * no cursor. If a step throws, such as reading an empty result, the exception is logged and
     * the initial "" is returned.
     */
    public static String getDataPath(Uri uri, Context context) {
        String path = "";
        try {
            String[] projection = {"_data"};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor == null) {
                return null;
            }
            int columnIndexOrThrow = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            path = cursor.getString(columnIndexOrThrow);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Only the destination's name is used, prefixed with the separator, as in "/a.jpg". The final
     * constructor flag is true unless the name looks like a video, and the MIME type is always the
     * generic one. Any exception, including a SecurityException from a URI that was never granted,
     * is caught and gives false, so the declared IOException never reaches callers.
     */
    public static boolean copyFileToPhotoTree(Activity activity, File source, File destination) throws IOException {
        try {
            Uri treeUri = Uri.parse(AppUtils.getPhotoFolderUri(activity));
            activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            TreeDocumentCopier treeDocumentCopier = new TreeDocumentCopier(activity, activity.getContentResolver(), File.separator + destination.getName(), treeUri, DocumentsContract.getTreeDocumentId(treeUri), true, source.getPath(), !isVideoFile(destination.getName()), getDefaultMimeType(destination.getName()));
            return treeDocumentCopier.copy(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as the photo copy but with the tree URI from the video folder setting. The
     * image-versus-video flag still comes from the destination's extension.
     */
    public static boolean copyFileToVideoTree(Activity activity, File source, File destination) throws IOException {
        try {
            Uri treeUri = Uri.parse(AppUtils.getVideoFolderUri(activity));
            activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            TreeDocumentCopier treeDocumentCopier = new TreeDocumentCopier(activity, activity.getContentResolver(), File.separator + destination.getName(), treeUri, DocumentsContract.getTreeDocumentId(treeUri), true, source.getPath(), !isVideoFile(destination.getName()), getDefaultMimeType(destination.getName()));
            return treeDocumentCopier.copy(false, true);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each of these four checks is true only when the configured path exists and is a directory. A
     * regular file at that path counts as absent.
     */
    public static boolean isExternalPhotosDirPresent() {
        return new File(AppUtils.externalPhotosDir).isDirectory();
    }

    public static boolean isExternalVideosDirPresent() {
        return new File(AppUtils.externalVideosDir).isDirectory();
    }

    public static boolean isPublicPhotosDirPresent() {
        return new File(AppUtils.publicPhotosDir).isDirectory();
    }

    public static boolean isPublicVideosDirPresent() {
        return new File(AppUtils.publicVideosDir).isDirectory();
    }

    /**
     * Classifies by the JDK's file-name MIME map only, never the content. "clip.mp4" maps to a
     * "video/..." type and returns true, while an unknown extension yields null and false.
     */
    public static boolean isVideoFile(String fileName) {
        String contentType = URLConnection.guessContentTypeFromName(fileName);
        return contentType != null && contentType.startsWith("video");
    }

    // Asks the user to confirm deletion; falls back to the recoverable-security user action
    private static void requestDeleteMedia(ContentResolver contentResolver, ArrayList uris, Activity activity) {
        try {
            activity.startIntentSenderForResult(MediaStore.createDeleteRequest(contentResolver, uris).getIntentSender(), 3001, null, 0, 0, 0, null);
        } catch (RecoverableSecurityException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                return;
            }
            try {
                activity.startIntentSenderForResult(e.getUserAction().getActionIntent().getIntentSender(), 3001, null, 0, 0, 0, null);
            } catch (IntentSender.SendIntentException e2) {
                e2.printStackTrace();
            }
        } catch (IntentSender.SendIntentException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Each path is turned into a URI by type. Because the lookup inserts a row for a path
     * MediaStore doesn't know, every path yields an entry. Any exception while building the list
     * stops before a request is made. The request is posted to the UI thread, where the activity
     * starts the intent sender.
     */
    public static void deleteMediaFiles(Activity activity, List<String> filesToDelete) {
        try {
            ArrayList uris = new ArrayList();
            for (int i = 0; i < filesToDelete.size(); i++) {
                uris.add(isVideoFile(filesToDelete.get(i)) ? getOrInsertVideoUri(filesToDelete.get(i), activity) : getOrInsertImageUri(filesToDelete.get(i), activity));
            }
            ContentResolver contentResolver = activity.getContentResolver();
            activity.runOnUiThread(() -> MediaStoreUtils.requestDeleteMedia(contentResolver, uris, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The target relative path is Pictures or Movies, then the app name, then "Unhide". The file
     * name is whatever follows "Photos%2F" in the URI string: "...Photos%2Fcat.jpg" gives
     * "cat.jpg". A URI without that segment throws at index 1, which the final catch turns into
     * "".
     */
    public static String exportPhotoToUnhideFolder(Context context, Uri uri, boolean isVideo) {
        FileOutputStream fileOutputStream = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            String relativePath = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name) + File.separator + "Unhide";
            if (!new File(relativePath).exists()) {
                new File(relativePath).mkdirs();
            }
            // File name follows the encoded "Photos/" segment of the document uri
            String fileName = uri.toString().split("Photos%2F")[1];
            if (!isVideo) {
                ContentValues contentValues = new ContentValues();
                // The display name keeps only the text before the first dot, so "my.trip.jpg"
                // becomes "my".
                contentValues.put("_display_name", fileName.split("\\.")[0]);
                // Images are always registered as PNG, whatever the source extension.
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", relativePath);
                Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insertedUri != null) {
                    // The casts need the resolver to return file-backed streams. Otherwise a
                    // ClassCastException reaches the generic catch and "" is returned.
                    FileInputStream fileInputStream = (FileInputStream) contentResolver.openInputStream(uri);
                    fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
                    FileChannel inputChannel = fileInputStream.getChannel();
                    FileChannel outputChannel = fileOutputStream.getChannel();
                    outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
                    inputChannel.close();
                    outputChannel.close();
                }
                return getDataPath(insertedUri, context);
            }
            ContentValues videoValues = new ContentValues();
            videoValues.put("_display_name", fileName.split("\\.")[0]);
            // The video MIME type is built from the extension, so "clip.MP4" gives "video/mp4".
            videoValues.put("mime_type", "video/" + getFileExtension(fileName));
            videoValues.put("relative_path", relativePath);
            Uri insertedVideoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
            if (insertedVideoUri != null) {
                fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedVideoUri);
                FileInputStream videoInputStream = (FileInputStream) contentResolver.openInputStream(uri);
                FileChannel videoInputChannel = videoInputStream.getChannel();
                FileChannel videoOutputChannel = fileOutputStream.getChannel();
                videoInputChannel.transferTo(0, videoInputChannel.size(), videoOutputChannel);
                videoInputStream.close();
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
            // The stream may already be closed on the success path. Closing a FileOutputStream
            // twice does nothing, so this only matters when an exception skipped the earlier
            // close.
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

    /**
     * Mirrors the photo export but uses Movies and the "Videos%2F" segment. The name split and
     * mkdirs run before the try block, so a URI without that segment throws
     * ArrayIndexOutOfBoundsException to the caller. Only FileNotFoundException and IOException are
     * caught, so other exceptions such as a ClassCastException also propagate.
     */
    public static String exportVideoToUnhideFolder(Context context, Uri uri, boolean isVideo) {
        ContentResolver contentResolver = context.getContentResolver();
        String relativePath = Environment.DIRECTORY_MOVIES + File.separator + context.getString(R.string.app_name) + File.separator + "Unhide";
        if (!new File(relativePath).exists()) {
            new File(relativePath).mkdirs();
        }
        // File name follows the encoded "Videos/" segment of the document uri
        String fileName = uri.toString().split("Videos%2F")[1];
        String fileExtension = getFileExtension(fileName);
        FileOutputStream fileOutputStream = null;
        try {
            FileChannel inputChannel;
            FileChannel outputChannel;
            Uri insertedUri;
            if (!isVideo) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName.split("\\.")[0]);
                contentValues.put("mime_type", "image/png");
                contentValues.put("relative_path", relativePath);
                insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A null insert result returns "" at once, before any stream is opened.
                if (insertedUri == null) {
                    return "";
                }
                FileInputStream fileInputStream = (FileInputStream) contentResolver.openInputStream(uri);
                fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
                inputChannel = fileInputStream.getChannel();
                outputChannel = fileOutputStream.getChannel();
                outputChannel.transferFrom(inputChannel, 0, inputChannel.size());
                inputChannel.close();
                outputChannel.close();
                return getDataPath(insertedUri, context);
            }
            ContentValues videoValues = new ContentValues();
            videoValues.put("_display_name", fileName.split("\\.")[0]);
            videoValues.put("mime_type", "video/" + fileExtension);
            videoValues.put("relative_path", relativePath);
            insertedUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoValues);
            if (insertedUri == null) {
                return "";
            }
            fileOutputStream = (FileOutputStream) contentResolver.openOutputStream(insertedUri);
            FileInputStream videoInputStream = (FileInputStream) contentResolver.openInputStream(uri);
            FileChannel videoInputChannel = videoInputStream.getChannel();
            outputChannel = fileOutputStream.getChannel();
            videoInputChannel.transferTo(0, videoInputChannel.size(), outputChannel);
            videoInputStream.close();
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
        // Reached only after a caught FileNotFoundException or IOException. An empty string
        // signals failure to the caller.
        return "";
    }
}

package document;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

// The members of androidx DocumentFile the vault screens use.
public class DocumentFileCompat {
    private final DocumentFile file;

    private DocumentFileCompat(DocumentFile file) {
        this.file = file;
    }

    public static DocumentFileCompat fromTreeUri(Context context, Uri treeUri) {
        DocumentFile file = DocumentFile.fromTreeUri(context, treeUri);
        return file == null ? null : new DocumentFileCompat(file);
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public DocumentFileCompat[] listFiles() {
        DocumentFile[] files = file.listFiles();
        DocumentFileCompat[] result = new DocumentFileCompat[files.length];
        for (int i = 0; i < files.length; i++) {
            result[i] = new DocumentFileCompat(files[i]);
        }
        return result;
    }

    public Uri getUri() {
        return file.getUri();
    }
}

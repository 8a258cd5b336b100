package app.media;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.os.FileUtils;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Copies a file into a persisted SAF tree as a new document named after the destination file.
public class TreeDocumentCopier {
    private final ContentResolver resolver;
    private final String displayName;
    private final Uri treeUri;
    private final String parentDocumentId;
    private final String sourcePath;
    private final String mimeType;

    public TreeDocumentCopier(Activity activity, ContentResolver resolver, String displayName, Uri treeUri, String parentDocumentId,
                              boolean fromTree, String sourcePath, boolean isImage, String mimeType) {
        this.resolver = resolver;
        this.displayName = new File(displayName).getName();
        this.treeUri = treeUri;
        this.parentDocumentId = parentDocumentId;
        this.sourcePath = sourcePath;
        this.mimeType = mimeType;
    }

    public boolean copy(boolean deleteSource, boolean notifyChange) {
        try {
            Uri parent = DocumentsContract.buildDocumentUriUsingTree(treeUri, parentDocumentId);
            Uri document = DocumentsContract.createDocument(resolver, parent, mimeType, displayName);
            if (document == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(sourcePath); OutputStream out = resolver.openOutputStream(document)) {
                FileUtils.copy(in, out);
            }
            if (deleteSource) {
                new File(sourcePath).delete();
            }
            if (notifyChange) {
                resolver.notifyChange(document, null);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

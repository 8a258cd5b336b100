package app.media;

import android.content.Intent;
import android.os.storage.StorageVolume;

public class StorageVolumeIntents {
    public static Intent createOpenDocumentTreeIntent(StorageVolume storageVolume) {
        return storageVolume.createOpenDocumentTreeIntent();
    }
}

package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HiddenFileDbTest {

    @Test
    public void aHiddenFilesOriginalPathIsFoundByItsNameUntilItIsUnhidden() {
        File from = new File("/sdcard/DCIM/Camera/IMG_1.jpg");
        HiddenFileDb db = new HiddenFileDb(RuntimeEnvironment.getApplication());
        db.open();
        db.insert(from.getName(), from.getPath());
        db.close();

        File hidden = new File("/sdcard/.PixnArt12/.Photos/IMG_1.jpg");
        db = new HiddenFileDb(RuntimeEnvironment.getApplication());
        db.open();
        assertEquals("/sdcard/DCIM/Camera", new File(db.getOriginalPath(hidden.getName())).getParent());
        db.remove(hidden.getName());
        assertNull(db.getOriginalPath(hidden.getName()));
        db.close();
    }
}

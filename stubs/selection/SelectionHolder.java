// Stand-in for MultipleImageSelect's result holder (not served here): the items chosen in the last
// AlbumSelectActivity run.
package selection;

import java.util.ArrayList;

import gallery.AlbumImage;

public class SelectionHolder {
    public static ArrayList<AlbumImage> selectedImages = new ArrayList<>();
}

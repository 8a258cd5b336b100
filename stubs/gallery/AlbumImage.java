// Stand-in for MultipleImageSelect's picked item (not served here): the file path of one photo or
// video chosen in AlbumSelectActivity.
package gallery;

public class AlbumImage {
    public final String path;

    public AlbumImage(String path) {
        this.path = path;
    }
}

package callback;

public interface PhotoClickListener {
    // Empty by default: ChoosePhotos/ChooseVideos pass a lambda for the long click only.
    default void onItemClick(int position) {
    }

    void onItemLongClick(int position, boolean selected);
}

package listeners;

public interface HomePressListener {
    void onHomePressed();

    void onRecentAppsPressed();
}

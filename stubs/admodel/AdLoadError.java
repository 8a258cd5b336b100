// Stand-in for the ads SDK's AdLoadError (not served here): why an ad did not load.
package admodel;

public class AdLoadError {
    private final String message;

    public AdLoadError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

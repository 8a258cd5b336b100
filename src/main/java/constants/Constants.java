package constants;

public class Constants {
    // entry of the gesture lock in the app's GestureLibrary
    public static final String ENTRY_NAME = "gesture_password";
}

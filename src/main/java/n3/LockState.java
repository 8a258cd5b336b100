package n3;

public class LockState {
    public static boolean loading = true;
    public static int state = 0;
}

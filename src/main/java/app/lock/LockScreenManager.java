package app.lock;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.welsatra.secreateapplock.utils.AppUtils;

// Covers a locked app with LockPinView, PatternLockLayout or GestureLockLayout (per login_type) as an overlay window
public class LockScreenManager {

    public interface LockListener {
        void onUnlocked();

        void onAdClicked();

        void onBackPressed();
    }

    // the app opened with the right code; it stays open until the screen goes off or another locked app comes up
    public static String unlockedPackage;

    Context context;
    WindowManager windowManager;
    View lockView;
    String packageName;

    public LockScreenManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void show(String packageName) {
        if (lockView != null && packageName.equals(this.packageName)) {
            return;
        }
        hide();
        this.packageName = packageName;
        unlockedPackage = null;
        if (AppUtils.getIntPref(context, "login_type") == 1) {
            lockView = new PatternLockLayout(context, packageName, null, listener);
        } else if (AppUtils.getIntPref(context, "login_type") == 3) {
            lockView = new GestureLockLayout(context, packageName, null, listener);
        } else {
            lockView = new LockPinView(context, packageName, null, listener);
        }
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, type, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);
        try {
            windowManager.addView(lockView, params);
        } catch (Exception e) {
            e.printStackTrace();
            lockView = null;
        }
    }

    public void hide() {
        if (lockView != null) {
            try {
                windowManager.removeView(lockView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            lockView = null;
        }
    }

    LockListener listener = new LockListener() {
        @Override
        public void onUnlocked() {
            unlockedPackage = packageName;
            hide();
        }

        @Override
        public void onAdClicked() {
            hide();
        }

        @Override
        public void onBackPressed() {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            hide();
        }
    };
}

/*
 * Asks for the draw-over-other-apps permission as soon as the screen opens and watches for the
 * user granting it in system settings. requestOverlayPermission opens this package's overlay
 * settings page and registers an AppOpsManager watcher. When the watcher sees the op become
 * allowed, it stops watching, sets permissionGranted, relaunches this activity with its original
 * intent in a cleared task, and rechecks. checkOverlayPermission shows a toast while the
 * permission is missing and otherwise calls onOverlayGranted, whose body is empty; below API 23
 * that call is made at once.
 */
package com.welsatra.secreateapplock.callerIdSdk;

import android.app.AppOpsManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.provider.Settings;
import android.widget.Toast;

import com.welsatra.secreateapplock.BaseActivity;
import com.welsatra.secreateapplock.R;

import bindings.CalldoradoPermissionBinding;

public class CalldoradoPermissionActivity extends BaseActivity {

    CalldoradoPermissionBinding binding;
    Handler handler;
    /**
     * Kept so onDestroy can unregister the watcher if no grant stopped it first.
     */
    AppOpsManager.OnOpChangedListener opListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CalldoradoPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        requestOverlayPermission();
    }



    private void checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, getString(R.string.overlay_required), Toast.LENGTH_SHORT).show();


            } else {

                onOverlayGranted();
            }
        } else {
            onOverlayGranted();
        }
    }

    private void onOverlayGranted() {
    }

    public void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                //listen for permission as permission is enabled in settings
                AppOpsManager appOps = (AppOpsManager)getSystemService(APP_OPS_SERVICE);
                // If the app-op already reads allowed while canDrawOverlays still returns false,
                // the state is rechecked at once.
                if (appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), getPackageName())
                        == AppOpsManager.MODE_ALLOWED) {
                    recheckPermission();
                }
                appOps.startWatchingMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, getApplicationContext().getPackageName(),
                        opListener = new AppOpsManager.OnOpChangedListener() {
                            @Override
                            public void onOpChanged(String op, String packageName) {
                                try {
                                    // The watcher also fires for changes that are not grants; it
                                    // returns until the op reads MODE_ALLOWED.
                                    int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                                            Process.myUid(), getPackageName());
                                    if (mode != AppOpsManager.MODE_ALLOWED) {
                                        return;
                                    }
                                    permissionGranted = true;
                                    appOps.stopWatchingMode(this);
                                    // Relaunches with the launching intent in a new, cleared task,
                                    // with transition animations suppressed around finish.
                                    final Intent intent = getIntent();
                                    overridePendingTransition(0, 0);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    finish();
                                    overridePendingTransition(0, 0);
                                    startActivity(intent);
                                    recheckPermission();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                try {
                    // Opens the overlay settings page for this package; if it cannot be started,
                    // the error is only printed.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getApplicationContext().getPackageName())), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                onOverlayGranted();
            }
        }
        else {
            onOverlayGranted();
        }
    }

    /**
     * Set once the watcher sees the grant; from then on Back is ignored.
     */
    private boolean permissionGranted;
    public void recheckPermission(){

        checkOverlayPermission();
    }

    @Override
    public void onBackPressed() {
        if(!permissionGranted)
            super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        // Unregisters the watcher when the activity is destroyed before a grant, because
        // stopWatchingMode was not called in that case.
        if (opListener != null) {
            ((AppOpsManager) getSystemService(APP_OPS_SERVICE)).stopWatchingMode(opListener);
        }
    }
}

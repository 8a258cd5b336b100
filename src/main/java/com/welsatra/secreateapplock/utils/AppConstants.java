package com.welsatra.secreateapplock.utils;

public class AppConstants {
    // analytics events
    public static final String EVENT_UNLOCK_SUCCESS = "unlock_success";
    public static final String EVENT_UNLOCK_FAILED = "unlock_failed";
    public static final String SUFFIX_FINGERPRINT = "_fingerprint";
    public static final String SUFFIX_PATTERN = "_pattern";
    public static final String SUFFIX_PIN = "_pin";
    public static final String EVENT_LOCK_OPENED = "lock_screen_opened";
    public static final String EVENT_PIN_VIEW = "pin_lock_screen_opened";
    public static final String EVENT_PATTERN_CONFIRMED = "pattern_confirmed";
    public static final String EVENT_CONFIRM_PATTERN_SCREEN = "confirm_pattern_screen";
    public static final String EVENT_SAVE_PATTERN_SCREEN = "save_pattern_screen";
    public static final String EVENT_SETTING_SCREEN = "setting_pattern_lock_screen";
    public static final String SCREEN_LOCK = "setting_pin_lock_screen";
    public static final String SCREEN_SETTINGS = "settings_screen";
    public static final String EVENT_APP_LIST_OPENED = "app_list_opened";
    public static final String EVENT_ALL_SET_SHOWN = "all_set_shown";
    public static final String EVENT_BATTERY_OPTIMIZATION_GRANTED = "battery_optimization_granted";
    public static final String EVENT_DEFAULT_LOCK_SIZE = "default_lock";
    public static final String EVENT_DEFAULT_LOCK_APPS = "default_lock_apps";
    public static final String EVENT_DEFAULT_LOCK_SKIPPED = "default_lock_skipped";
    public static final String EVENT_APP_LOCK_PREFIX = "app_";
    public static final String EVENT_LOCKED = "locked";
    public static final String EVENT_UNLOCKED = "unlocked";
    public static final String EVENT_NOTIFICATION_PERMISSION_GRANTED = "notification_permission_granted";
    public static final String EVENT_ASK_OVERLAY_PERMISSION = "ask_overlay_permission";
    public static final String EVENT_OVERLAY_PERMISSION_GRANTED = "overlay_permission_granted";
    public static final String EVENT_ASK_USAGE_PERMISSION = "ask_usage_permission";
    public static final String EVENT_USAGE_PERMISSION_GRANTED = "usage_permission_granted";
    public static final String IS_MANGE_APP_OVERLAY_OPNE = "manage_app_overlay_open";
    public static final String KP_MANGE_APP_OVERLAY_ISPERMISSION = "manage_app_overlay_is_permission";
    public static final String IS_MANGE_APP_USAGE_OPNE = "manage_app_usage_open";
    public static final String EVENT_USAGE_ACCESS_GRANTED = "usage_access_granted";
    public static final String PREVENT_UNINSTALL_TITLE = "Prevent uninstall";

    // PrefsHelper int key: fingerprint unlock on (1) / off (0)
    public static final String FINGERPRINT_LOCK_KEY = "param_use_finger";

    // intent extras
    public static final String EXTRA_LIST_MODE = "extra_list_mode";
    public static final String EXTRA_FROM_PERMISSION = "extra_from_permission";
    public static final String EXTRA_FROM_OVERLAY_RETURN = "extra_from_overlay_return";
    public static final String EXTRA_LOCK_ALL_MODE = "extra_lock_all_mode";
    public static final String EXTRA_FROM_SETUP = "extra_from_setup";
    public static final String FIRST_LAUNCH = "first_launch";

    public static final String ACTION_PREVENT_UNINSTALL_CHANGED = "com.welsatra.secreateapplock.PREVENT_UNINSTALL_CHANGED";

    public static int permissionRequestType;

    // screen ids for AppUtils.setCurrentPage
    public static final int SPLASH_SCREEN = 1;
    public static final int VIDEO_VAULT_SCREEN = 2;
    public static final int LANGUAGE_SCREEN = 3;
    public static final int TYPE_CONFIRMEMAIL = 4;
    public static final int CHANGE_BACKGROUND_PAGE = 5;
    public static final int CHANGE_EMAIL_PAGE = 6;
    public static final int PHOTO_VAULT_SCREEN = 7;
}

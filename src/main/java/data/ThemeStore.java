package data;

import android.content.Context;

// The theme list as a JSON string.
public class ThemeStore {
    public static String load(Context context) {
        return context.getSharedPreferences("theme_store", Context.MODE_PRIVATE).getString("themes", "");
    }

    public static void save(Context context, String json) {
        context.getSharedPreferences("theme_store", Context.MODE_PRIVATE).edit().putString("themes", json).apply();
    }
}

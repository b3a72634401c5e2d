/*
 * Opens the app's private "settings" preferences and reads the free-use count under the "quota"
 * key, the key the tests write.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class PrefsHelper {
    public final SharedPreferences preferences;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * The stored free-use quota, 0 when none is stored. Nothing in the app stores one.
     */
    public int getQuota() {
        return preferences.getInt("quota", 0);
    }
}

/*
 * Wraps one SharedPreferences file, named by PREFERENCES_NAME, behind typed get and put calls on a
 * single shared instance. The context is a static field that init must set before any call,
 * because every access looks the preferences up through it.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, stored in SharedPreferences. There is one instance; it reads and writes the
 * preferences of the context that the app hands over at its start.
 */
public class SettingsManager {

    private static final String PREFERENCES_NAME = "settings";
    private static final SettingsManager instance = new SettingsManager();
    /**
     * Set by App.onCreate; null until init runs.
     */
    private static Context context;

    public static void init(Context context) {
        SettingsManager.context = context;
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBool(String key, boolean defaultValue) {
        return getPreferences().getBoolean(key, defaultValue);
    }

    public void putBool(String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following get already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return getPreferences().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }
}

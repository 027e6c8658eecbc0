/*
 * Holds the wallpaper's sensitivity and screen-ratio values in one shared instance, which load
 * fills from SharedPreferences and save writes back.
 */
package com.brimero.winterkitten;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public class WinterSettings {

    private static WinterSettings instance=null;
    int appVersion = 1;
    /**
     * Multipliers for horizontal and vertical parallax; when both are 0, WinterScene.update skips
     * parallax.
     */
    int horizontalSensitivity = 4;
    int verticalSensitivity = 2;
    float screenRatio = 1.0f;

    private WinterSettings() {

    }
    public static synchronized WinterSettings getInstance () {
        if (instance == null) {
            instance = new WinterSettings();
        }
        return instance;
    }

    // Загрузка настроек
    public void load (SharedPreferences prefs) {
        // Each read falls back to the current field value, so a missing key leaves that field at
        // its default or earlier value.
        appVersion = prefs.getInt("mCurAppVersion", appVersion);
        horizontalSensitivity = prefs.getInt("mHortSensitivity", horizontalSensitivity);
        verticalSensitivity = prefs.getInt("mVertSensitivity", verticalSensitivity);
        screenRatio = prefs.getFloat("mScreenRatio", screenRatio);
    }
    // Сохранение настроек
    public void save (PreferenceManager pref, String prefFileName) {
        // The manager is switched to the named file first, so the edit lands there; apply writes
        // asynchronously.
        pref.setSharedPreferencesName(prefFileName);
        SharedPreferences.Editor editPref = pref.getSharedPreferences().edit();
        editPref.putInt("mCurAppVersion", appVersion);
        editPref.putInt("mHortSensitivity", horizontalSensitivity);
        editPref.putInt("mVertSensitivity", verticalSensitivity);
        editPref.putFloat("mScreenRatio", screenRatio);
        editPref.apply();
    }
}

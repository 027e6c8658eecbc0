/*
 * Shows the wallpaper settings screen and keeps it in step with the shared WinterSettings object.
 * onCreateView seeds the two seek bars from the current settings, onResume starts copying
 * preference changes back into them, and onPause stops that, saves the settings and asks
 * WinterScene to check its backdrop. All three settings references reach one instance, because
 * WinterSettings.getInstance creates it only once.
 */
package com.brimero.winterkitten;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private ListPreference screenRatioPref;
    private SeekBarPreference verticalSeekBar;
    private SeekBarPreference horizontalSeekBar;

    WinterSettings config = WinterSettings.getInstance();
    private WinterSettings settings = WinterSettings.getInstance();
    DebugLog logger = DebugLog.getInstance();

    public void onPause() {
        super.onPause();
        // Removes the listener registered in onResume before saving, so later preference
        // writes no longer reach settings.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        // save makes the file named by R.string.pref_file the manager's active file before
        // writing, and it writes its own keys, separate from the seek bar keys.
        WinterSettings.getInstance().save(getPreferenceManager(), getString(R.string.pref_file));
        WinterScene.getInstance().checkBackdrop();
    }

    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause().
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.wallpaper_settings, rootKey);
    }

    /**
     * Maps each watched key to its settings field and ignores other keys; the defaults 4 and 2
     * match WinterSettings' initial values.
     */
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("pref_seekbar1")) {
            settings.horizontalSensitivity = prefs.getInt("pref_seekbar1", 4);
        }
        if (key.equals("pref_seekbar2")) {
            settings.verticalSensitivity = prefs.getInt("pref_seekbar2", 2);
        }
        if (key.equals("lp_screen_size_ratio")) {
            // The list preference stores its entries as strings, so the ratio is parsed; the
            // default "1" gives 1.0f.
            settings.screenRatio = Float.parseFloat(prefs.getString("lp_screen_size_ratio","1"));
        }
     }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v!=null) {
            v.setBackgroundColor(Color.BLACK);
        }

        horizontalSeekBar = findPreference("pref_seekbar1");
        // setValue runs before onResume registers the change listener, so this seeding does not
        // come back through onSharedPreferenceChanged.
        horizontalSeekBar.setValue(settings.horizontalSensitivity);
        verticalSeekBar = findPreference("pref_seekbar2");
        verticalSeekBar.setValue(settings.verticalSensitivity);
        screenRatioPref = findPreference("lp_screen_size_ratio");

        // О программе
        Preference preference = findPreference("aboutapofiss");
        // The About listener is attached only when the screen defines that key.
        if (preference!=null)
        preference.setOnPreferenceClickListener(new AboutClickListener(this, v));

        return v;
    }
}

/*
 * Checks under Robolectric that the settings screen and the WinterSettings singleton stay in step.
 * While the screen is shown, the seek bars and ratio list start from the singleton and write into
 * it. Pausing saves it to the private preference file, and a fresh service start loads it back.
 */
package com.brimero.winterkitten;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<SettingsActivity> controller;
    private SettingsFragment fragment;
    private WinterSettings settings;

    @Before public void open() {
        // Clearing the singleton keeps values from an earlier test out; the known sensitivities
        // are set before setup so the fragment is built from them.
        ReflectionHelpers.setStaticField(WinterSettings.class, "instance", null);
        settings = WinterSettings.getInstance();
        settings.horizontalSensitivity = 6;
        settings.verticalSensitivity = 9;
        // setup takes the activity through create, start and resume, so the fragment is in place
        // under android.R.id.content.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test public void seekBarsStartAtSettingsAndChangeThemAtOnce() {
        SeekBarPreference horizontal = fragment.findPreference("pref_seekbar1");
        SeekBarPreference vertical = fragment.findPreference("pref_seekbar2");
        assertEquals(6, horizontal.getValue());
        assertEquals(9, vertical.getValue());
        horizontal.setValue(3);
        vertical.setValue(1);
        ((ListPreference) fragment.findPreference("lp_screen_size_ratio")).setValue("1.5");
        assertEquals(3, settings.horizontalSensitivity);
        assertEquals(1, settings.verticalSensitivity);
        assertEquals(1.5f, settings.screenRatio, 0);
    }

    @Test public void ratioThatIsNotANumberThrows() {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(controller.get()).edit();
        // The commit itself throws, because the change reaches code that parses the ratio as a
        // number.
        assertThrows(NumberFormatException.class, () -> editor.putString("lp_screen_size_ratio", "big").commit());
    }

    @Test public void leavingSavesSettingsThatTheServiceLoadsBack() {
        settings.screenRatio = 1.25f;
        // Pausing writes the settings under their own keys, which differ from the screen's keys: 6
        // and 9 come from open, and 1.25 is set just above.
        controller.pause();
        SharedPreferences prefs = controller.get().getSharedPreferences(
                controller.get().getString(R.string.pref_file), Context.MODE_PRIVATE);
        assertEquals(6, prefs.getInt("mHortSensitivity", 0));
        assertEquals(9, prefs.getInt("mVertSensitivity", 0));
        assertEquals(1.25f, prefs.getFloat("mScreenRatio", 0), 0);

        // Paused, the screen no longer writes into the settings.
        PreferenceManager.getDefaultSharedPreferences(controller.get()).edit().putInt("pref_seekbar1", 1).commit();
        assertEquals(6, settings.horizontalSensitivity);
        // Back on the screen, without a new view, changes reach the settings again.
        controller.resume();
        ((SeekBarPreference) fragment.findPreference("pref_seekbar1")).setValue(2);
        assertEquals(2, settings.horizontalSensitivity);
        controller.pause();

        // With the singleton cleared, starting the service runs its onCreate, which loads the
        // file: 2 comes from the second pause, 9 and 1.25 from the first.
        ReflectionHelpers.setStaticField(WinterSettings.class, "instance", null);
        Robolectric.setupService(MainActivity.class);
        assertEquals(2, WinterSettings.getInstance().horizontalSensitivity);
        assertEquals(9, WinterSettings.getInstance().verticalSensitivity);
        assertEquals(1.25f, WinterSettings.getInstance().screenRatio, 0);
    }

    @Test public void aboutDialogOpensAndCloses() {
        fragment.findPreference("aboutapofiss").performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.about_exit).performClick();
        assertFalse(dialog.isShowing());
    }
}

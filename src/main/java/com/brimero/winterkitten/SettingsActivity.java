/*
 * Shows the settings screen by placing a SettingsFragment over the content view, only on a fresh
 * start; after a recreation the fragment manager brings back the existing one.
 */
package com.brimero.winterkitten;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The wallpaper's settings activity (named in res/xml/wallpaper.xml): hosts SettingsFragment.
 */
public class SettingsActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}

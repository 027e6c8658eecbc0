/*
 * Opens a cancelable dialog showing R.layout.layout_about when the preference it is attached to is
 * clicked, using the context of the settings view; the dialog's exit button gets a
 * CloseDialogListener that dismisses it.
 */
package com.brimero.winterkitten;

import android.app.Dialog;
import android.view.View;

import androidx.preference.Preference;

class AboutClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;
    final View view;
    AboutClickListener(SettingsFragment settingsFragment, final View view) {
        fragment = settingsFragment;
        this.view = view;
    }

    public boolean onPreferenceClick(Preference preference) {
        Dialog dialog = new Dialog(view.getContext(  ));
        dialog.setContentView(R.layout.layout_about);
        dialog.setTitle("About");
        dialog.setCancelable(true);
        dialog.findViewById(R.id.about_exit).
                setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}

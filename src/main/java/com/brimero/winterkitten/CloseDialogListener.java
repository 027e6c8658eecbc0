/*
 * Dismisses the dialog it was built with when the attached view is clicked; onClick reads only the
 * dialog.
 */
package com.brimero.winterkitten;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final AboutClickListener aboutListener;
    final Dialog dialog;

    CloseDialogListener(AboutClickListener aboutClickListener, Dialog dialog) {
        aboutListener = aboutClickListener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }

}

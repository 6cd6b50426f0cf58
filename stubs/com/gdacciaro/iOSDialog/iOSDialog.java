// Stand-in for the iOSDialog library, which no registry serves: an android AlertDialog with the
// builder's title, subtitle and positive button.
package com.gdacciaro.iOSDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;

public class iOSDialog {
    AlertDialog dialog;
    boolean boldPositiveLabel;

    iOSDialog(final iOSDialogBuilder builder) {
        boldPositiveLabel = builder.boldPositiveLabel;
        dialog = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.subtitle)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        builder.positiveListener.onClick(iOSDialog.this);
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
        if (boldPositiveLabel) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}

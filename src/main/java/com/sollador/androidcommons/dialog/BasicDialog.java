/*
 * Static helper that builds and shows an alert with a title, a message and one OK button; it holds
 * no state and cannot be instantiated.
 */
package com.sollador.androidcommons.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sollador.androidcommons.R;

/**
 * Shows a message with an OK button.
 */
public final class BasicDialog {

    private BasicDialog() {
    }

    public static void showOkDialog(Context context, String title, String message) {
        // The null button listener means OK only dismisses the dialog, and show() displays it at
        // once with nothing returned to the caller.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show();
    }
}

/*
 * Opens a modal progress dialog with an empty title and the loading string resource, and returns
 * it so the caller can dismiss it later.
 */
package com.sollador.androidcommons.dialog;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.sollador.androidcommons.R;

/**
 * Shows a ProgressDialog with the loading message.
 * 
 */
public class LoadDialog {
	
	public static AlertDialog make(Context context) {
			return ProgressDialog
					.show(context,
							"",
							context.getResources().getString(R.string.loading));
	}
}

/*
 * Base for AsyncTasks that can show a loading dialog while they run and can report a failure in an
 * error dialog. onPreExecute opens the dialog on the UI thread and onPostExecute closes it.
 * Subclasses record a failure with setException and custom text with setCustomErrorMessage, and
 * subclass code calls showErrorMessage when it judges that the run failed.
 */
package com.sollador.androidcommons.rest;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dialog.LoadDialog;
import com.sollador.androidcommons.exception.InvalidServerResponseException;
import com.sollador.androidcommons.util.Logger;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Object> {

    private final Context context;
    private final boolean showLoadingAnimation;
    private String customErrorMessage;
    /**
     * Recorded by subclasses through setException and read by showErrorMessage to choose the
     * dialog text.
     */
    private Throwable exception;

    private AlertDialog alertDialog;

    protected void setCustomErrorMessage(String customErrorMessage) {
        this.customErrorMessage = customErrorMessage;
    }

    @SuppressWarnings("unused")
    BaseAsyncTask(Context context) {
        this.showLoadingAnimation = true;
        this.context = context;
    }

    protected BaseAsyncTask(Context context, boolean showLoadingAnimation) {
        this.showLoadingAnimation = showLoadingAnimation;
        this.context = context;
    }

    protected Context getContext() {
        return this.context;
    }

    Throwable getException() {
        return exception;
    }

    @Override
    protected void onPostExecute(Object result) {
        // alertDialog stays null when LoadDialog.make failed, so the null check keeps this from
        // throwing; clearing the field afterwards makes a second call do nothing.
        if (showLoadingAnimation && alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        if (showLoadingAnimation) {
            try {
                // Any failure while creating the dialog is swallowed, so the task still runs, only
                // without a loading indicator.
                alertDialog = LoadDialog.make(context);
            } catch (Exception ignored) {
            }
        }
        super.onPreExecute();
    }

    protected void setException(Throwable exception) {
        this.exception = exception;
    }

    void showErrorMessage() {
        try {
            // Message precedence: an InvalidServerResponseException wins, then the custom message,
            // then the exception's own message; the failed_load string is used only when there is
            // neither custom text nor an exception. Example: an IOException with message "timeout"
            // and no custom text shows "timeout".
            String message = context.getResources().getString(R.string.failed_load);
            if (customErrorMessage != null) {
                message = customErrorMessage;
            }
            if (getException() != null) {
                if (getException() instanceof InvalidServerResponseException) {
                    InvalidServerResponseException e = (InvalidServerResponseException) getException();
                    message = context.getResources().getString(R.string.invalid_server_response) + e.getReason() + " (" + e.getCode() + ")";
                } else if (customErrorMessage == null) {
                    message = getException().getMessage();
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setTitle(context.getResources().getString(R.string.async_task_error));
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Logger.e("", "", e);
        }
    }
}

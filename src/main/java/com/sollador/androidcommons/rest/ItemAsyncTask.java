package com.sollador.androidcommons.rest;

import android.content.Context;

import com.sollador.androidcommons.R;

/**
 * Base asynchronous task used to load a single item. Results from doInBackground
 * should be passed to setItem(); if the item is null (or false) at the end of the task
 * an error message is shown.
 */
public abstract class ItemAsyncTask<T> extends BaseAsyncTask {

    private T item;

    @Override
    protected void onPreExecute() {
        // AsyncTask runs onPreExecute synchronously inside execute(). When offline, this exception
        // reaches the caller before any dialog is shown or any background work starts.
        if (!ConnHelper.isOnline(getContext())) {
            throw new IllegalStateException(getContext().getResources().getString(R.string.notConnected));
        }
        super.onPreExecute();
    }

    protected ItemAsyncTask(Context context) {
        super(context);
    }

    protected ItemAsyncTask(Context context, boolean showLoadingAnimation) {
        super(context, showLoadingAnimation);
    }

    protected T getItem() {
        return this.item;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        // Returns null by default. Subclasses override this and report their result through
        // setItem.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // The loading dialog is closed first. A null item or Boolean false counts as failure and
        // shows the error dialog.
        super.onPostExecute(result);
        if (item == null || (item instanceof Boolean && !(Boolean) item))
            showErrorMessage();
    }

    protected void setItem(T item) {
        this.item = item;
    }
}

/*
 * Base for AsyncTasks that load a list of rows. Subclasses store the result with setRetrievedRows,
 * and an error dialog is shown after the run if the rows were set to null or an exception was
 * recorded.
 */
package com.sollador.androidcommons.rest;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAsyncTask<T> extends BaseAsyncTask {

    private List<T> retrievedRows = new ArrayList<>();

    protected ListAsyncTask(Context context) {
        super(context);
    }

    protected ListAsyncTask(Context context, boolean showLoadingAnimation) {
        super(context, showLoadingAnimation);
    }

    /**
     * Never returns null; a null field yields a new empty list.
     */
    protected List<T> getRetrievedRows() {
        return this.retrievedRows == null ? new ArrayList<T>() : this.retrievedRows;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (retrievedRows == null || getException() != null)
            showErrorMessage();

    }

    protected void setRetrievedRows(List<T> retrievedRows) {
        this.retrievedRows = retrievedRows;
    }

    /**
     * Replaces the contents of the given list in place; when the rows are null, the list is left
     * empty.
     */
    protected void updateRows(List<T> listToUpdate) {
        listToUpdate.clear();
        if (retrievedRows != null) {
            listToUpdate.addAll(retrievedRows);
        }

    }

}

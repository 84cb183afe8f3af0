package com.sollador.androidcommons.fragment;

import android.os.AsyncTask;

/**
 * Base of the app's screens: lets a screen handle the back key and cancels its running download
 * when its view goes away.
 */
public class BaseFragment extends AbstractFragment {

    private AsyncTask<Void, Void, Object> task;

    /**
     * Called by the activity when back is pressed.
     *
     * @return true when the screen has handled it and the back stack must stay as it is
     */
    public boolean backPressed() {
        return false;
    }

    /**
     * Keeps the running task so that it is cancelled with the view.
     */
    protected void setTask(AsyncTask<Void, Void, Object> task) {
        this.task = task;
    }

    @Override
    public void onDestroyView() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroyView();
    }
}

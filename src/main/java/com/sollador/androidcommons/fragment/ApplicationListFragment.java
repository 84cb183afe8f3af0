package com.sollador.androidcommons.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.ListFragment;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.ApplicationListAdapter;
import com.sollador.androidcommons.dto.OtherAppsCategoryDTO;
import com.sollador.androidcommons.dto.OtherAppsDTO;
import com.sollador.androidcommons.finder.OtherAppsFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Shows a list of other applications that belong to your organization, excluding the current application
 *
 */
public class ApplicationListFragment extends ListFragment {

    /**
     * Backing list shared with the adapter. The refresh task clears and refills it in place, so
     * the same adapter shows the new rows without being rebuilt.
     */
    private final List<OtherAppsDTO> rows = new ArrayList<>();

    /**
     * the adapter
     */
    private ArrayAdapter<OtherAppsDTO> adapter;


    /**
     * Runs on every view creation, so each new view starts a fresh load. The cast assumes the host
     * is an AppCompatActivity that has a support action bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Other Apps");

        View view = inflater.inflate(R.layout.application_list, container, false);

        // The adapter wraps rows and must exist before the task starts, because onPostExecute
        // sorts and notifies through it.
        adapter = new ApplicationListAdapter<OtherAppsDTO>(getActivity(), rows);

        // bind the data
        setListAdapter(adapter);

        // drop in the list
        new RefreshDataTask().execute();

        return view;
    }

    @Override
    public void onListItemClick(final ListView listView, final View view, final int position, final long id) {
        // The list holds OtherAppsDTO rows, and each row's resource name is used as an Android
        // package name.
        super.onListItemClick(listView, view, position, id);

        // the selected app
        final OtherAppsDTO app = (OtherAppsDTO) getListView().getItemAtPosition(position);

        // An installed app is opened directly. Otherwise its store page is shown.
        launchApp(app.getResourceName());
    }

    /**
     * Launch the specified app to the activity root.
     *
     * @param packageName the name of the package which will launch
     */
    private void launchApp(final String packageName) {

        // check to see if the package name exists.
        final Intent launchIntentForPackage = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);

        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity.
        if (launchIntentForPackage != null) {
            // we have the package, just launch it
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(launchIntentForPackage);
        }
        else {
            // we don't have it yet, just push them to the google play store
            try {
                // Attempt to open the Google Play app
                startActivity(new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                      .setData(Uri.parse("market://details?id=" + packageName)));
            }
            catch (final ActivityNotFoundException e) {
                // Google Play store is not installed if we get here
                // open up the store online
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        }
    }

    /**
     * Task to clear the list, query the mobile end point service, and repopulate the list.
     */
    private class RefreshDataTask extends ListAsyncTask<OtherAppsCategoryDTO> {

        /**
         * Simple constructor.
         */
        public RefreshDataTask() {
            // The host activity is handed to the base task, which gets it from the enclosing
            // fragment at construction time.
            super(getActivity());
        }

        /**
         * @see AsyncTask#doInBackground(Object[])
         */
        @Override
        protected String[] doInBackground(final Void... args) {
            // Results reach onPostExecute through setRetrievedRows, not through the return value,
            // which is always null. Any Throwable is kept with setException and logged.
            try {
                // Perform the query using the 'other_applications' endpoint of the service specified in URL resources
                setRetrievedRows(new OtherAppsFinder().findOtherApps(getString(
                        R.string.serviceURL) + "/other_applications"));
            }
            catch (final Throwable e) {
                this.setException(e);
                Logger.e("", "", e);
            }
            return null;
        }

        /**
         * @see AsyncTask#onPostExecute
         */
        @Override
        protected void onPostExecute(final Object result) {

            // clear out the existing list ready for fresh data
            rows.clear();

            // the current package name, which needs to be excluded from the list
            final String currentPackageName = getContext().getPackageName();

            // return all the apps in the category, but filter out the current application. It should not see itself in the list
            for (final OtherAppsCategoryDTO dto : getRetrievedRows()) {
                // Iterate over each type of application and filter out the current application.
                for (final OtherAppsDTO otherAppsDTO : dto.getOtherApps()) {
                    // Rows whose resource name equals this app's package are dropped, so the app
                    // never lists itself.
                    if (!otherAppsDTO.getResourceName().equals(currentPackageName)) {
                        rows.add(otherAppsDTO);
                    }
                }
            }

            // sort the items by the title.
            adapter.sort(new Comparator<OtherAppsDTO>() {
                public int compare(final OtherAppsDTO app1, final OtherAppsDTO app2) {
                    // Titles are ordered case-insensitively, so "alpha" sorts before "Beta".
                    return app1.getTitle().compareToIgnoreCase(app2.getTitle());
                }
            });

            // refresh the view
            adapter.notifyDataSetChanged();

            // The base class is called last, so its post-processing runs after rows are filled and
            // sorted.
            super.onPostExecute(result);
        }
    }

}

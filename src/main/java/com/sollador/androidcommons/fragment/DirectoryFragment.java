/*
 * Lists directory rows from a local database query, bound through a cursor into a sticky-header
 * list with fast scrolling. onCreateView registers a listener on the default shared preferences,
 * fills the shared cursor field through populateRows, and builds the adapter on that cursor. Any
 * later preference change reruns populateRows and swaps the new cursor into the adapter. Tapping a
 * row opens ProgramDetailFragment with that row's _ID.
 */
package com.sollador.androidcommons.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.DirectoryCursorAdapter;
import com.sollador.androidcommons.builder.DirectoryBuilder;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.QueryHelper;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersListView;

/**
 *
 * Display our directory listing
 *
 */
public class DirectoryFragment extends BaseFragment {

    /**
     * Replaced by each successful populateRows call; it stays null if the first query throws.
     */
    private Cursor cursor;

    private DirectoryCursorAdapter adapter;
    private PreferenceListener preferenceListener;

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Directory");

        final View view = inflater.inflate(R.layout.directory_fragment, container, false);

        // Listener to check for changes to applicable preferences
        preferenceListener = new PreferenceListener();

        // set up the listener
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The listener is also kept in a field because SharedPreferences holds registered
        // listeners only weakly, so a listener held nowhere else could be collected and stop
        // firing.
        defaultSharedPreferences.registerOnSharedPreferenceChangeListener(preferenceListener);

        // load the rows from the local database
        populateRows();

        // bind the rows into the list
        final String[] uiBindFrom = { "Title" };

        final int[] uiBindTo = { R.id.label };

        // The cursor must already be populated here; the Title column of each row fills R.id.label
        // in row_directory.
        adapter = new DirectoryCursorAdapter(getActivity(), R.layout.row_directory, cursor, uiBindFrom, uiBindTo);

        final StickyListHeadersListView listView = (StickyListHeadersListView)view.findViewById(R.id.listing);

        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                // launch the program detail page for the selected row
                final Cursor cursor = (Cursor)adapter.getItem(position);
                final Bundle b = new Bundle();
                // The adapter's item is the cursor moved to the clicked position, so its _ID
                // column gives that row's id, passed as the only element of the "args" string
                // array.
                final String[] programIdArg = { cursor.getString(cursor.getColumnIndex(BaseColumns._ID)) };

                b.putStringArray("args", programIdArg);

                final ProgramDetailFragment fragment = new ProgramDetailFragment();

                fragment.setArguments(b);
                FragmentHelper.navigate(getActivity(), fragment);
            }
        });

        return view;
    }

    /**
     * Populate the cursor from the local database.
     */
    private void populateRows() {

        // Any exception is only logged, which leaves cursor holding its previous value.
        try {
            final DatabaseHelper dbh = new DatabaseHelper(getActivity().getApplicationContext());
            final String query = QueryHelper.resolveQueryResourceName(getActivity().getApplicationContext(), R.string.directoryQuery);

            cursor = dbh.queryForCursor(query, DirectoryBuilder.class.getCanonicalName(), QueryHelper.createArguments());
        }
        catch (Exception e) {
            // TODO handle issue
            Logger.e("", "", e);
        }
    }

    /**
     * Custom listener for shared preference changes
     *
     */
    private class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * Fires for every key in the default preferences, so any preference change re-runs the
         * query.
         */
        public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
            // just refresh the data
            populateRows();
            adapter.swapCursor(cursor);
        }
    }

}

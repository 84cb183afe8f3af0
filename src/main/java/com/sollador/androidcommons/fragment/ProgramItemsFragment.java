/*
 * Lists the program items of one section from a database cursor and opens ProgramDetailFragment
 * for the tapped item. The section id and an optional title come from the fragment arguments. The
 * query runs when the view is built and again whenever any default shared preference changes, and
 * each new cursor is swapped into the adapter.
 */
package com.sollador.androidcommons.fragment;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.DirectoryCursorAdapter;
import com.sollador.androidcommons.builder.ProgramsItemsBuilder;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.QueryHelper;

/**
 * This Fragment is used to display program items within the program section.
 */
public class ProgramItemsFragment extends BaseFragment {

    private DirectoryCursorAdapter adapter;
    /**
     * Replaced on each successful query; keeps its previous value if the query throws, and is null
     * if the first query fails.
     */
    private Cursor cursor;
    private String sectionID;
    private PreferenceListener preferenceListener;

    /**
     * @see Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before populateRows, which passes it as the only query argument.
        sectionID = getArguments().getString("sectionID");
        String label = getArguments().getString("label");
        ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        // An empty or missing label falls back to the fixed title Programs.
        final String title = TextUtils.isEmpty(label) ? "Programs" : label;
        ab.setTitle(title);

        View v = inflater.inflate(R.layout.directory_fragment, container, false);

        // A change to any preference key triggers a re-query, not only keys this screen reads.
        preferenceListener = new PreferenceListener();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(preferenceListener);

        // Must run before the adapter is built, since the adapter takes the cursor as it stands at
        // this point.
        populateRows();

        // Binds the Title column of each cursor row to the label view of row_directory.
        String[] from = { "Title" };
        int[] to = { R.id.label };

        adapter = new DirectoryCursorAdapter(getActivity(), R.layout.row_directory, cursor,
                from, to);
        adapter.useAlternateHeader();
        final ListView listView = (ListView)v.findViewById(R.id.listing);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                // getItem returns the cursor moved to the tapped row, so _id is read from that row
                // and sent as the single detail argument.
                Cursor cursor = (Cursor) adapter.getItem(position);

                Bundle args = new Bundle();
                args.putStringArray("args", new String[]{cursor.getString(cursor.getColumnIndex("_id"))});

                ProgramDetailFragment fragment = new ProgramDetailFragment();
                fragment.setArguments(args);

                FragmentHelper.navigate(getActivity(), fragment);

            }
        });
        return v;
    }

    /**
     * Builds a new cursor from the programItemsQuery resource, with rows made by
     * ProgramsItemsBuilder and filtered by sectionID; errors are only logged.
     */
    private void populateRows() {
        try {
            DatabaseHelper dbHelper = new DatabaseHelper(getActivity().getApplicationContext());
            String queryName = QueryHelper.resolveQueryResourceName(getActivity().getApplicationContext(), R.string.programItemsQuery);
            String classBuilder = ProgramsItemsBuilder.class.getCanonicalName();
            String[] args = QueryHelper.createArguments(sectionID);
            cursor = dbHelper.queryForCursor(queryName, classBuilder, args);
        } catch (Exception tr) {
            Logger.e("", "", tr);
        }
    }

    /**
     * Re-queries first, then swaps the new cursor into the adapter so the list redraws with the
     * current rows.
     */
    private class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            populateRows();
            adapter.swapCursor(cursor);
        }
    }

}

/*
 * Lists installation links read from the local database and opens the tapped link with an
 * ACTION_VIEW intent. populateRows runs the query named by a string resource and stores the result
 * in the cursor field, which the adapter is built on. A listener on the default shared preferences
 * re-runs the query and swaps the new cursor into the adapter whenever any preference changes.
 */
package com.sollador.androidcommons.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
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

public class InstallationLinksFragment extends BaseFragment {
	private DirectoryCursorAdapter adapter;
	private Cursor cursor;
	private SharedPreferences.OnSharedPreferenceChangeListener listener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//Set the action bar title dynamically
	    AppCompatActivity activity = (AppCompatActivity) getActivity(); 
	    activity.getSupportActionBar().setTitle("Installations"); 
	    
		View view = inflater.inflate(R.layout.directory_fragment, container, false);
		
		// The listener is kept in a field because SharedPreferences does not hold a strong
		// reference to registered listeners; a local variable could be collected and stop
		// receiving changes.
		listener = new PreferenceListener();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        sp.registerOnSharedPreferenceChangeListener(listener);
		
		// Must run before the adapter is created, since the adapter takes the cursor field as it
		// stands at that moment.
		populateRows();
		String[] from = new String[] { "Title" };
		int[] to = new int[] { R.id.label };
		adapter = new DirectoryCursorAdapter(getActivity(), R.layout.row_directory, cursor, from, to);
		adapter.useAlternateHeader();

		StickyListHeadersListView listing = (StickyListHeadersListView) view.findViewById(R.id.listing);
		listing.setFastScrollEnabled(true);
		listing.setAdapter(adapter);
		listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// The adapter item is a Cursor; its Link column holds the URL handed to the
				// viewing intent.
				Cursor item = (Cursor) adapter.getItem(index);
				String value = item.getString(item.getColumnIndex("Link"));

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(value));
				startActivity(intent);
			}
		});

		return view;
	}

	private void populateRows() {
		try {
			DatabaseHelper helper = new DatabaseHelper(getActivity().getApplicationContext());
			String query  = QueryHelper.resolveQueryResourceName(getActivity().getApplicationContext(), R.string.installationLinksQuery);
			cursor = helper.queryForCursor(query, DirectoryBuilder.class.getCanonicalName(), QueryHelper.createArguments());
		} catch (Exception error) {
			Logger.e("", "", error);
		}
	}
	
	//Reloads the rows whenever a preference changes
    private class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
            InstallationLinksFragment.this.populateRows();
            adapter.swapCursor(cursor);
        }
    }
}

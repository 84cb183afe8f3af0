/*
 * Shows a checkbox list of activity filter categories and either saves or discards the user's
 * choices. On creation it copies each filter from ActivityFiltersHelper into a DisplayRow, keeping
 * the section id in the row description along with the current enabled state. The adapter shares
 * that same row list, so ticking a box updates the row directly. Accept writes every row's state
 * back through ActivityFiltersHelper, any other menu item leaves the stored filters as they were,
 * and both return to a fresh ActivitiesFragment.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.ActivityFilterDTO;
import com.sollador.androidcommons.util.ActivityFiltersHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivitiesFilterFragment extends BaseFragment {

    /**
     * Rows shown by the adapter and read back on Accept; getFilters rebuilds them on each
     * onCreate.
     */
    private final List<DisplayRow> filters = new ArrayList<>();
    private static final String ACCEPT = "Accept";
    private static final String CANCEL = "Cancel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called to add the Cancel and Accept actions.
        setHasOptionsMenu(true);
        getFilters();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.activities_filter_fragment, container, false);
        final ActivityFilterAdapter adapter = new ActivityFilterAdapter(getActivity(), filters);
        final ListView listing = (ListView) rootView.findViewById(R.id.listing);
        listing.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.filter);
        // onOptionsItemSelected tells the items apart by title, not by id, so these labels must
        // stay equal to ACCEPT and CANCEL.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, CANCEL).setIcon(R.drawable.ic_clear), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, Menu.FIRST + 1, Menu.NONE,ACCEPT).setIcon(R.drawable.ic_done), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only Accept saves. Cancel, or any other item routed here, skips saving but still
        // navigates back.
        if (item.getTitle().equals(ACCEPT)) {
            for (DisplayRow filter : filters) {
                ActivityFiltersHelper.setFilterStatus(filter.getRowDescription(), filter.isEnabled());
            }
        }
        final Fragment fragment = Fragment.instantiate(getActivity(), ActivitiesFragment.class.getCanonicalName());
        FragmentHelper.navigate(getFragmentManager(), fragment);
        return true;
    }

    private void getFilters() {
        // Cleared first so that a repeated onCreate does not duplicate rows.
        filters.clear();
        for(ActivityFilterDTO filter : ActivityFiltersHelper.getFilterRows()) {
            final DisplayRow row = new DisplayRow();
            row.setLabel(filter.getTitle());
            row.setRowDescription(filter.getSectionId());
            // Only the enabled case is set; a disabled filter keeps the row's default state.
            if (ActivityFiltersHelper.isFilterEnabled(filter.getSectionId()) == true) {
                row.setEnabled(true);
            }
            filters.add(row);
        }
    }

    /**
     * Inflates a fresh view on every call instead of reusing convertView; the single ViewHolder is
     * only scratch space, overwritten on each call.
     */
    private static class ActivityFilterAdapter extends ArrayAdapter<DisplayRow> {
        /**
         * Held weakly so the adapter does not keep the activity alive; getView assumes the
         * activity is still reachable.
         */
        private final WeakReference<FragmentActivity> activity;
        private final List<DisplayRow> rows;
        private final ViewHolder holder = new ViewHolder();

        private ActivityFilterAdapter( final FragmentActivity activity, final List<DisplayRow> rows) {
            super(activity, R.layout.rowlayout, rows);
            this.activity = new WeakReference<FragmentActivity>(activity);
            this.rows = rows;
        }


        @Override
        public View getView( final int index, final View convertView, final ViewGroup parent) {
            final DisplayRow currentRow = rows.get(index);
            final View theView = activity.get().getLayoutInflater().inflate(R.layout.row_activity_filter, parent, false);


            holder.title = (TextView) theView.findViewById(R.id.title);
            holder.title.setText(currentRow.getLabel());

            holder.checkBox = (CheckBox) theView.findViewById(R.id.checkBox);
            // Set before the listener is attached, so restoring the saved state does not fire a
            // write-back.
            if (currentRow.isEnabled()) {
                holder.checkBox.setChecked(true);
            }
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    // The listener captures this row's index and writes the new state into the
                    // shared list, which Accept later persists.
                    rows.get(index).setEnabled(isChecked);
                }
            });

            return theView;
        }

        private static class ViewHolder {
            TextView title;
            CheckBox checkBox;
        }


    }
}

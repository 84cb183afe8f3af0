package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.ListAdapter;
import com.sollador.androidcommons.builder.ProgramsItemsBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.QueryHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Programs Fragment used to display the Top-Level display rows.
 */
public class ProgramsFragment extends BaseFragment {

    private final List<DisplayRow> rows = new ArrayList<>();
    private ArrayAdapter<DisplayRow> adapter;
    private DatabaseHelper helper;

    /**
     * @see Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ActionBar ab = ((AppCompatActivity)getActivity()).getSupportActionBar();
        ab.setTitle("Programs");
        final View v = inflater.inflate(R.layout.programs, container, false);

        final FrameLayout content = (FrameLayout) v.findViewById(R.id.content);
        final ListView listView = (ListView) v.findViewById(R.id.listing);
        // Only the list is shown here; the content frame stays hidden.
        content.setVisibility(View.GONE);

        //initialize the DatabaseHelper
        helper = new DatabaseHelper(getActivity().getApplicationContext());
        //remove any lingering data from the programs array
        rows.clear();
        //add new data from the categories
        rows.addAll(CategoryHelper.retrieveCategories(getActivity().getApplicationContext(), R.string.programsQuery));
        //check for any movies available
        boolean hasMovies = false;
        // Any exception or empty result leaves hasMovies false, so the movies row is hidden.
        try {
            final String queryName = QueryHelper.resolveQueryResourceName(getActivity().getApplicationContext(), R.string.programItemsQuery);
            final String classBuilder = ProgramsItemsBuilder.class.getCanonicalName();
            final String[] args = QueryHelper.createArguments("movies");
            final List<DisplayRow> items = helper.query(queryName, classBuilder, args);
            hasMovies = !items.isEmpty();
        } catch (Exception e) {} //no need to handle the exception .. we'll default to the false condition
        if (!hasMovies) { //Movies isn't required.
            for (DisplayRow cat : rows) {
                //find the movies category
                if (cat.getLabel().toLowerCase().equals("movies")) {
                    //remove
                    rows.remove(cat);
                    // Stops right after remove(); continuing a for-each over a list just modified
                    // would throw ConcurrentModificationException.
                    break;
                }
            }
        }

        // The adapter is built over rows itself.
        adapter = new ListAdapter<>(getActivity(), rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> list, View view, int position, long id) {
                DisplayRow row = adapter.getItem(position);
                try {
                    //Check if we need to list subItems or directly launch the document
                    final String sectionID = row.getSource();
                    //perform the query for ProgramItems based on the section ID.
                    final String queryName =
                            QueryHelper.resolveQueryResourceName(
                                    getActivity().getApplicationContext(),
                                    R.string.programItemsQuery);
                    final String classBuilder = ProgramsItemsBuilder.class.getCanonicalName();
                    //create the args
                    final String[] args = QueryHelper.createArguments(sectionID);
                    //get the items
                    final List<DisplayRow> items = helper.query(queryName, classBuilder, args);
                    //create a new List, for the programs items, which will not contain any heading items
                    final List<DisplayRow> programItems = new ArrayList<>();
                    //loop through the items, and only add the item to the programItems list when its module is not "title"
                    for (DisplayRow item : items) {
                        // Items whose module is "title" are headings and do not count; every item
                        // must have a module.
                        if (!"title".equals(item.getModule().getName())) {
                            programItems.add(item);
                        }
                    }

                    // A section with exactly one real item opens its details directly. For
                    // example, one heading plus one item gives a size of 1, so the list screen is
                    // skipped. Zero or several items open ProgramItemsFragment, which runs the
                    // same query again.
                    if (programItems.size() == 1) {
                        //take the ID of the single item
                        final String itemID = programItems.get(0).getSource();
                        // create the arguments to pass.
                        Bundle args2 = new Bundle();
                        // "args" is the key ProgramDetailFragment is given from
                        // ProgramItemsFragment as well.
                        args2.putStringArray("args", new String[] { itemID });
                        // launch the ProgramDetailFragment.
                        final ProgramDetailFragment fragment = new ProgramDetailFragment();
                        fragment.setArguments(args2);
                        // execute the navigation
                        FragmentHelper.navigate(getActivity(), fragment);
                    } else {
                        // create the arguments for the fragment
                        final Bundle args2 = new Bundle();
                        // "sectionID" and "label" must match the keys ProgramItemsFragment reads.
                        args2.putString("sectionID", row.getSource());
                        args2.putString("label", row.getLabel());
                        //propagate to the ProgramItems Fragment
                        final ProgramItemsFragment fragment = new ProgramItemsFragment();
                        fragment.setArguments(args2);
                        //manipulate the Navigation Stack.
                        FragmentHelper.navigate(getActivity(), fragment);
                    }
                } catch (Exception tr) {
                    // Failures are only logged, and the tap does nothing.
                    Logger.e("", "", tr);
                }
            }
        });
        return v;
    }
}

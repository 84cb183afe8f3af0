package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.DialogFragment;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dialog.LocationFilterDialog;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Main display instance for the find fragment. This will show the list of filters and control
 * toggling the maps and populating the map with the listing markers.
 */
public class FindFragment extends BaseFragment implements LocationFilterDialog.LocationFilterDialogListener {

	/**
	 * Cached id of the string resource used to query the find categories.
	 */
	private static int categoryQueryResourceId;

	/**
	 * This is a reference to the filter dialog that will pop up to allow for changes to happen to the table filters.
	 */
	private DialogFragment filterDialog;

	/**
	 * Reference to the fragment that shows the map and all accompanying portions for the listings.
	 */
	protected FindMapFragment mapFragment;

	/**
	 * This is a reference to the layout that houses the options.
	 */
	private View optionLayout;

	/**
	 * This is our selected filters that we will restore back to the views.
	 */
	protected ArrayList<String> locationTypes = new ArrayList<String>();

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
		super.onCreateOptionsMenu(menu, menuInflater);

		// The item id Menu.FIRST is what onOptionsItemSelected checks for to open the filter
		// dialog.
		final MenuItem item = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Filter");
		item.setIcon(R.drawable.btn_location_filter);
		MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
		super.onCreateView(inflater, container, bundle);

		// Without this call onCreateOptionsMenu is never invoked and the Filter item does not
		// appear.
		setHasOptionsMenu(true);

		final View root = inflater.inflate(R.layout.find, container, false);

		// Collect the sources of the enabled categories.
		final List<DisplayRow> options = CategoryHelper.retrieveCategories(getActivity().getApplicationContext(), getFindCategoryQueryResId(getActivity().getApplicationContext()));
		// Enabled categories are copied in only while nothing is selected, so a selection made in
		// the dialog survives the view being recreated.
		if (this.locationTypes.isEmpty()) {
			for (final DisplayRow row : options) {
				if (row.isEnabled()) {
					this.locationTypes.add(row.getSource());
				}
			}
		}

		return root;
	}

	/**
	 * Retrieve the id that is used to retrieve strings. The id will be 0 if it doesn't exist.
	 * @param c The context used to resolve resources.
	 * @return The id of the resource that must be used to be queried.
	 */
	public static int getFindCategoryQueryResId(final Context c) {
		// Zero means not yet resolved, because getIdentifier returns 0 when the name is missing.
		// The result is cached across instances; if neither name exists it stays 0 and the lookup
		// is repeated on every call.
		if (FindFragment.categoryQueryResourceId == 0) {
			// Default id
			FindFragment.categoryQueryResourceId = c.getResources().getIdentifier("locationCategoryQuery", "string", c.getPackageName());
			if (FindFragment.categoryQueryResourceId == 0) {
				// Fallback id
				FindFragment.categoryQueryResourceId = c.getResources().getIdentifier("programsQuery", "string", c.getPackageName());
			}
		}
		return FindFragment.categoryQueryResourceId;
	}

	@Override
	public void onDialogFilterClick(final ArrayList<String> source) {
		// Change the map's filter
		this.mapFragment.changeFilter(source);
		// The dialog's list replaces the stored one, so it is what the next dialog and any newly
		// created map fragment start from.
		this.locationTypes = source;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() != Menu.FIRST) {
			return super.onOptionsItemSelected(item);
		}
		// The filter dialog opens only when the map has location permission.
		if (this.mapFragment.hasLocationPermission()) {
			this.filterDialog = new LocationFilterDialog(this, this.locationTypes);
			this.filterDialog.show(getFragmentManager(), "");
		} else {
			this.mapFragment.displayNoLocationPermissionDialog();
		}
		return true;
	}

	/**
	 * This will take and remove the map fragment from being shown.
	 * This will not take into account if it was being displayed or not,
	 * just remove it.
	 */
	@Override
	public void onPause() {
		// Remove the map fragment.
		try {
			// The map is removed on every pause and put back in onResume. commitAllowingStateLoss
			// lets this proceed even after the state has been saved.
			getActivity().getSupportFragmentManager().beginTransaction().remove(this.mapFragment).commitAllowingStateLoss();
		} catch (final IllegalStateException e) {
			Logger.e("", "Cannot load fragment.", e);
		}
		if (this.filterDialog != null) {
			this.filterDialog.dismiss();
		}
		if (this.optionLayout != null) {
			this.optionLayout.setVisibility(View.INVISIBLE);
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// The map fragment is built only once, so its "locations" argument holds the selection
		// from that moment; later changes reach it through changeFilter.
		if (this.mapFragment == null) {
			final Bundle bundle = new Bundle();
			bundle.putStringArrayList("locations", this.locationTypes);
			this.mapFragment = new FindMapFragment();
			this.mapFragment.setArguments(bundle);
		}
		try {
			// Replace rather than add, so the findMap container never holds two map fragments.
			getFragmentManager().beginTransaction().replace(R.id.findMap, this.mapFragment).commitAllowingStateLoss();
		} catch (final IllegalStateException e) {
			Logger.e("", "Cannot load fragment.", e);
		}

		// Need to display the option layout again
		if (this.optionLayout != null) {
			this.optionLayout.setVisibility(View.VISIBLE);
		}

		super.onResume();
	}
}

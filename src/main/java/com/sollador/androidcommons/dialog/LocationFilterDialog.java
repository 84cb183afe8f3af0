/*
 * Builds a dialog with one toggle button for each enabled location category, plus an "all" toggle.
 * It preselects buttons from the list passed in and, on Done, passes the chosen category keys to
 * the listener. findCategories and buttonList are filled together in onCreateDialog, so the same
 * index pairs a button with its category key, and later methods depend on that pairing. While the
 * "all" toggle is on, every category button is checked and locked.
 */
package com.sollador.androidcommons.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.builder.CategoriesBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.fragment.FindFragment;
import com.sollador.androidcommons.util.CategoryHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class LocationFilterDialog extends DialogFragment implements View.OnClickListener {
	
	public interface LocationFilterDialogListener {
        void onDialogFilterClick(ArrayList<String> locationTypes);
    }
	
	private Resources resources;
	private final ArrayList<String> findCategories = new ArrayList<>();
	private ToggleButton btnFilterAll;
	private ArrayList<String> selectedLocationTypes = new ArrayList<>();
	private final List<ToggleButton> buttonList = new ArrayList<>();
	private final LocationFilterDialogListener listener;

	@SuppressLint("ValidFragment")
	public LocationFilterDialog(LocationFilterDialogListener listener, ArrayList<String> selectedLocationTypes) {
		this.listener = listener;
		this.selectedLocationTypes = selectedLocationTypes;
	}

    @SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
        resources = getActivity().getResources();
		// Get the layout inflater
		LayoutInflater inflater = getActivity().getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(resources.getString(R.string.filter_by));

		View view = inflater.inflate(R.layout.location_filter_dialog, null);

		btnFilterAll = (ToggleButton) view.findViewById(R.id.btnFilterAll);
		btnFilterAll.setOnClickListener(this);
		
		// Buttons follow the order of the sort-order array. Disabled categories get no button and
		// leave no gap, because the view names are numbered by findCategories.size() before each
		// add: the first enabled category uses btnExtra0/txtExtra0, the next btnExtra1/txtExtra1,
		// and so on.
		for (String locationType : resources.getStringArray(R.array.locationSortOrder)) {
			DisplayRow item = CategoryHelper.getCategoryRow(getActivity().getApplicationContext(), FindFragment.getFindCategoryQueryResId(getActivity().getApplicationContext()), locationType);
			if (item.isEnabled()) {
				Bundle extras = item.getExtras();
				ToggleButton button = (ToggleButton) view.findViewById(findResourceId("id", "btnExtra" + findCategories.size()));
				button.setVisibility(View.VISIBLE);
				button.setBackgroundResource(extras.getInt(CategoriesBuilder.BUTTON_RESOURCE_ID));
				TextView text = (TextView) view.findViewById(findResourceId("id", "txtExtra" + findCategories.size()));
				text.setText(item.getLabel());
				findCategories.add(locationType);
				buttonList.add(button);
				button.setOnClickListener(this);
			}
		}

		// Runs only after every button exists, and uses performClick rather than setChecked, so
		// clicking the "all" toggle also runs onClick and locks the category buttons.
		enableButtonsFromFragment();

		builder.setView(view);
		
		builder.setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
				      @Override
				      public void onClick(DialogInterface dialog, int id) {
				    	  // With "all" on, the full findCategories list is reported and
				    	  // selectedLocationTypes is left as it was.
				    	  if (btnFilterAll.isChecked()) {
				    	    	listener.onDialogFilterClick(findCategories);
				    	  } else {
				    		  // This is the same list object given to the constructor, so clearing
				    		  // and refilling it here also changes the caller's list.
				    		  selectedLocationTypes.clear();
				    		  for (ToggleButton button : buttonList) {
				    			  if (button.isChecked()) {
				    				  // indexOf maps the button back to its key only because
				    				  // buttonList and findCategories were appended in step.
				    				  selectedLocationTypes.add(findCategories.get(buttonList.indexOf(button)));
				    			  }
				    		  }
				    		  listener.onDialogFilterClick(selectedLocationTypes);
				    	  }
				        dialog.dismiss();
				      }
				  }
		);
		return builder.create();
	}

	private int findResourceId(String type, String name) {
		return resources.getIdentifier(name, type, getActivity().getPackageName());
	}
	
	private void enableButtonsFromFragment() {
		// Matching sizes are taken to mean everything is selected. For example, 3 selected keys
		// and 3 buttons click the "all" toggle; so do 0 and 0 when no category is enabled.
		// Otherwise each button whose key is in the list is clicked once, which turns it on.
		if (selectedLocationTypes.size() == buttonList.size()) {
			btnFilterAll.performClick();
		} else {
			for (ToggleButton button : buttonList) {
				if (selectedLocationTypes.contains(findCategories.get(buttonList.indexOf(button)))) {
					button.performClick();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the "all" toggle needs handling here; category buttons keep their own checked
		// state, which is read back on Done.
		if (v.getId() == R.id.btnFilterAll) {
			enableIndividualButtons(btnFilterAll.isChecked());
		}
	}

	/**
	 * Passing true checks and disables every category button; passing false unchecks them and
	 * enables them again.
	 */
	private void enableIndividualButtons(boolean enable) {
		for (ToggleButton button : buttonList) {
			button.setChecked(enable);
			button.setEnabled(!enable);
		}
	}

}

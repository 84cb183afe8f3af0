/*
 * Routes a selected DisplayRow to a fragment, to an activity intent or to nothing, depending on
 * its module. navigate(row) picks the left or right panel with getFragmentPanelID and treats the
 * row as a top-menu request when it has a top-nav code. The four-argument navigate then skips
 * content-only rows, shows a toast when the network is needed but absent, sets the action bar
 * title, and either calls loadFragment or starts the module's intent. loadFragment builds the
 * argument Bundle and either replaces the panel through the fragment manager or, when there is
 * none, starts the app's MAIN action with the same extras.
 */
package com.sollador.androidcommons.navigation;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.util.ApplicationContext;
import com.sollador.androidcommons.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class NavigationControllerImpl implements NavigationController {

	private static final String TAG = "NavigationControllerImpl";
	/**
	 * Held weakly and dereferenced without checks, so every method that uses it must run while the
	 * activity is alive.
	 */
	private final WeakReference<AppCompatActivity> activity;
	private final ActionBar actionBar;
	/**
	 * Stays null with the two-argument constructor, which makes loadFragment start an activity
	 * instead of a fragment transaction.
	 */
	private FragmentManager fragmentManager;
	private DisplayRow lastDisplayRow;

	public NavigationControllerImpl(final AppCompatActivity activity,
			final ActionBar actionBar, FragmentManager fragmentManager) {
		this.activity = new WeakReference<>(activity);
		this.actionBar = actionBar;
		this.fragmentManager = fragmentManager;
	}

	public NavigationControllerImpl(final AppCompatActivity activity,
			final ActionBar actionBar) {
		this.activity = new WeakReference<>(activity);
		this.actionBar = actionBar;
	}

	public static boolean isTablet(final Context context) {
		// Masks the size bits of screenLayout; both large and xlarge screens count as tablets.
		boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
		boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
		return (xlarge || large);
	}

	/**
	 * Two panes are used only on a tablet held in landscape.
	 */
	public boolean isMultiPane() {
		return (isTablet() && ((Configuration.ORIENTATION_LANDSCAPE == activity
				.get().getResources().getConfiguration().orientation)));
	}

	public boolean isTablet() {
		return isTablet(activity.get());
	}

	/**
	 * True means the row cannot be opened now: its module needs the network and there is no
	 * connection.
	 */
	protected boolean isNetworkRequired(final DisplayRow displayRow) {
		return (displayRow.getModule().isNetworkRequired() && !isOnline());
	}

	/**
	 * A row with neither a fragment class nor an intent only shows content, so navigate records it
	 * and stops.
	 */
	protected static boolean isContentRow(final DisplayRow displayRow) {
		String fragmentClass = displayRow.getModule().getFragmentClass();
		String intent = displayRow.getModule().getIntent();
		return (fragmentClass == null || fragmentClass.isEmpty())
				&& (intent == null || intent.isEmpty());
	}

	@Override
	public boolean isOnline() {
		ConnectivityManager conMgr = (ConnectivityManager) activity.get()
				.getSystemService(AppCompatActivity.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo is null when no network is active, which counts as offline.
		return (conMgr.getActiveNetworkInfo() != null && conMgr
				.getActiveNetworkInfo().isConnectedOrConnecting());
	}

	public void navigate(final DisplayRow displayRow, final int fragmentID,
			final boolean isTopMenuRequest, final Bundle bundle) {
		// Recorded before the early return, so getLastDisplayRow also reports content-only and
		// offline rows.
		lastDisplayRow = displayRow;
		if (isContentRow(displayRow)) {
			// content only
			return;
		}
		if (isNetworkRequired(displayRow)) {
			Toast.makeText(activity.get().getApplicationContext(),
					"Please check network connectivity", Toast.LENGTH_LONG)
					.show();
		} else {
			actionBar.setTitle(displayRow.getLabel());

			// A fragment class wins over an intent when a module sets both.
			if (displayRow.getModule().getFragmentClass() != null) {
				loadFragment(displayRow, fragmentID, isTopMenuRequest, bundle);

			} else if (displayRow.getModule().getIntent() != null) {
				Intent intent = new Intent(displayRow.getModule().getIntent());
				// Only the "web" module passes its source as the intent data URI.
				if ("web".equals(displayRow.getModule().getName())) {
					Uri uri = Uri.parse(displayRow.getSource());
					intent.setData(uri);
				}
				activity.get().startActivity(intent);
			}
		}
	}

	/**
	 * @return the last DisplayRow processed
	 */
	public DisplayRow getLastDisplayRow() {
		return lastDisplayRow;
	}

	@Override
	public void loadFragment(DisplayRow displayRow, int fragmentID,
			boolean isTopMenuRequest, Bundle additionalBundleData) {

		// A new Bundle is built for each load; additionalBundleData is merged after the defaults,
		// so any of its keys overwrite the same keys set here.
		Bundle bundle = new Bundle();
		bundle.putString(BUNDLE_DISPLAY_ROW_IDENTIFIER,
				displayRow.getIdentifier());
		if (isTopMenuRequest) {
			bundle.putString(BUNDLE_TOP_NAV_TYPE,
					displayRow.getTopNavTypeCode());
		}
		bundle.putString(BUNDLE_SOURCE, displayRow.getSource());
		bundle.putString(BUNDLE_MODULE_NAME, displayRow.getModule().getName());
		bundle.putString(BUNDLE_EXTRA, displayRow.getExtra());
		bundle.putString(BUNDLE_LABEL, displayRow.getLabel());
		bundle.putBundle(BUNDLE_EXTRAS, displayRow.getExtras());
		
		if (additionalBundleData != null) {
			bundle.putAll(additionalBundleData);
		}

		if ("youtubeDetail".equalsIgnoreCase(displayRow.getModule().getName())) {
			bundle.putString("RSS_WEB_PAGE", displayRow.getSource());
		} else if ("pdf".equalsIgnoreCase(displayRow.getModule().getName())) {
			// For pdf rows the asset is copied and a viewer is launched, and the fragment load
			// below still runs.
			displayPDF(displayRow);
		}

		// The back stack entry lets Back restore the previous panel; commitAllowingStateLoss
		// permits a commit after the activity's state is saved, and any IllegalStateException is
		// only logged.
		if (fragmentManager != null) {
			Fragment newFragment = Fragment.instantiate(activity.get(),
					displayRow.getModule().getFragmentClass());
			newFragment.setArguments(bundle);
			try {
				FragmentTransaction transaction = fragmentManager
						.beginTransaction();
				transaction.replace(fragmentID, newFragment);
				transaction.addToBackStack(null);
				transaction.commitAllowingStateLoss();
			} catch (IllegalStateException exception) {
				Logger.e("", "Cannot load fragment.", exception);
			}
		} else {
			// With no fragment manager the arguments travel as intent extras to
			// "<package>.intent.action.MAIN".
			Intent intent = new Intent(
					ApplicationContext.getPackageName() + ".intent.action.MAIN");
			intent.putExtras(bundle);
			activity.get().startActivity(intent);
		}
	}

	@Override
	public void navigate(final DisplayRow displayRow) {
		navigate(displayRow, null);
	}

	/**
	 * 
	 * @param displayRow
	 * @param additionalBundleData
	 *            an optional bundle of extras to pass to the destination
	 *            activity
	 */
	public void navigate(final DisplayRow displayRow,
			Bundle additionalBundleData) {
		// Chooses the panel first, then treats the row as a top-menu request exactly when it has a
		// top-nav type code.
		int fragmentID = getFragmentPanelID(displayRow);
		boolean isTopMenuRequest = (displayRow.getTopNavTypeCode() != null);
		navigate(displayRow, fragmentID, isTopMenuRequest, additionalBundleData);
	}

	public int getFragmentPanelID(DisplayRow displayRow) {
		boolean useDetailPanel = false;
		// Modules "list" and "settingsDetail" stay in the left panel even in two-pane mode; for
		// example an "rss" row goes right on a landscape tablet and left on a phone.
		if (isMultiPane()
				&& !("list".equalsIgnoreCase(displayRow.getModule().getName()))
				&& !("settingsDetail".equalsIgnoreCase(displayRow.getModule()
						.getName()))) {
			useDetailPanel = true;
		}

		int fragmentID = 0;
		if (useDetailPanel) {
			fragmentID = ApplicationContext.getRightFragmentPanelID();
		} else {
			fragmentID = ApplicationContext.getLeftFragmentPanelID();
		}
		return fragmentID;
	}

	// Copies the PDF from the assets to external storage and opens it in a viewer
	private void displayPDF(DisplayRow displayRow) {
		// The blocking progress dialog stays up while the file is copied and is dismissed before
		// the viewer starts.
		ProgressDialog pd = ProgressDialog.show(activity.get(), "",
				"Loading. Please Wait...", true);
		try {
			// Creates the tmp folder on external storage when it does not exist, so the output
			// stream below can be opened.
			if (!new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/tmp/").exists()) {
				(new File(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/tmp/")).mkdir();
			}
			// The asset "pdf/<source>" is copied to "<external storage>/tmp/<source>", where an
			// outside viewer can read it.
			FileOutputStream output = new FileOutputStream(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath()
							+ "/tmp/"
							+ displayRow.getSource());
			InputStream input = activity.get().getApplicationContext()
					.getAssets().open("pdf/" + displayRow.getSource());
			// Copies in 1 KB chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = input.read(buffer)) != -1) {
				output.write(buffer, 0, bytesRead);
			}
			// Close streams
			input.close();
			output.close();
		} catch (IOException ex) {
			Logger.e("", "Unable to open file.", ex);
			// Deletes any partial copy, so the exists() check below skips the viewer after a
			// failure.
			new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/tmp/" + displayRow.getSource()).delete();
		}
		File file = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/tmp/" + displayRow.getSource());
		pd.dismiss();
		if (file.exists()) {
			Uri path = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(path, "application/pdf");
			// NEW_TASK is needed because the viewer is started from the Application context rather
			// than from an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				activity.get().getApplication().startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Logger.e("", "Unable to open file.", e);
			}
		}
	}
}

/*
 * Lets the user pick an installation and set notification preferences, then move on into the app's
 * main content. The installation list is loaded from InstallationHelper in onCreate.
 * InstallationAdapter renders it, and a DataSetObserver registered in onCreateView adds its rows
 * by hand to a LinearLayout. Choosing an installation stores it, resets CategoryHelper, broadcasts
 * a local intent and re-fetches announcement categories, whose toggles write to the default
 * SharedPreferences. The Save menu item moves on only once an installation ID is stored, and when
 * disableNotifications is true the notification toggle, category fetch and NotificationActivator
 * are all skipped.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.dialog.BasicDialog;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.AnnouncementNotificationSettingsCategoryDTO;
import com.sollador.androidcommons.finder.AnnouncementFinder;
import com.sollador.androidcommons.gcm.NotificationActivator;
import com.sollador.androidcommons.util.AnnouncementHelper;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.widget.SettingToggleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends BaseFragment {
	/**
	 * Static, so one activator is shared by every instance and read by the static nested tasks; it
	 * is assigned in onCreate only when notifications are enabled.
	 */
	private static NotificationActivator notifications;
	private SettingToggleView notificationToggle;
	private InstallationAdapter installationAdapter;
	protected List<DisplayRow> installationRows;
	private LinearLayout installationsView;
	protected SharedPreferences preferences;
    /**
     * Read in onCreate, onCreateView, onResume and changeInstallation, so a subclass must set it
     * before onCreate runs for it to take effect.
     */
    protected boolean disableNotifications = false;

	private static void broadcastInstallationChanged(Context context) {
		String installationChangedAction = context.getResources()
				.getString(R.string.installation_changed_action);
		Intent intent = new Intent(installationChangedAction);
		// sendBroadcastSync delivers to registered receivers before returning, so they have seen
		// the new installation before changeInstallation starts the category fetch.
		LocalBroadcastManager.getInstance(context).sendBroadcastSync(intent);
	}

	/**
	 * Fetches the announcement categories for the current installation off the main thread,
	 * rebuilds one toggle per category on the fragment's view, then activates notifications.
	 */
	private static class GetAnnouncementSettingsCategoriesTask
			extends AsyncTask<Void, Void, List<AnnouncementNotificationSettingsCategoryDTO>> {
		private final Context context;
		private final SettingsFragment fragment;

		private GetAnnouncementSettingsCategoriesTask(SettingsFragment fragment) {
			this.context = fragment.getActivity();
			this.fragment = fragment;
		}

		@Override
		protected List<AnnouncementNotificationSettingsCategoryDTO> doInBackground(
				Void... params) {
			try {
				AnnouncementFinder finder = new AnnouncementFinder();

				// The installation description is read here in the background, so a selection
				// stored just before execute() is the one queried.
				return finder.findAnnouncementSettings(
						context.getString(R.string.serviceURL),
						InstallationHelper.getInstallationDescription());
			} catch (Throwable e) {
				// Any failure is logged and falls through to an empty list, which leaves the
				// category area empty.
				Logger.e("", "Unable to retrieve settings.", e);
			}

			return new ArrayList<AnnouncementNotificationSettingsCategoryDTO>();
		}

		@Override
		protected void onPostExecute(List<AnnouncementNotificationSettingsCategoryDTO> rows) {
			List<AnnouncementNotificationSettingsCategoryDTO> data = rows;

			if (data == null) {
				data = new ArrayList<AnnouncementNotificationSettingsCategoryDTO>();
			}

			// getView() is null once the fragment's view is gone; the UI rebuild is then skipped,
			// but notifications are still activated below.
			if (fragment.getView() != null) {
				LinearLayout categoriesView = (LinearLayout) fragment.getView().findViewById(R.id.announcementCategories);
				// Cleared first because the task runs on every resume and every installation
				// change, which would otherwise stack duplicate toggles.
				categoriesView.removeAllViews();
				final AnnouncementHelper helper = new AnnouncementHelper(context);
				for (final AnnouncementNotificationSettingsCategoryDTO category : data) {
					SettingToggleView toggle = new SettingToggleView(context, null);
					toggle.setLabel(category.getTitle());
					toggle.setChecked(helper.isAnnouncementCategoryEnabled(category.getId()));
					toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Each toggle stores its state under a per-category key from
							// AnnouncementHelper, the same helper that supplied its initial
							// checked state.
							fragment.preferences.edit().putBoolean(helper.getPreferenceKeyForCategory(category.getId()), isChecked).apply();
						}
					});
					categoriesView.addView(toggle);
				}
			}

			notifications.activateNotifications();
		}
	}

	/**
	 * Sends a registration ID and an on/off flag to the announcement service in the background;
	 * failures are only logged and nothing is reported back.
	 */
	private static class RegisterAnnouncementTask extends AsyncTask<Void, Void, Void> {
		private final Context context;
		private final String registrationID;
		private final boolean isChecked;

		private RegisterAnnouncementTask(Context context, String registrationID,
				boolean isChecked) {
			this.context = context;
			this.registrationID = registrationID;
			this.isChecked = isChecked;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				AnnouncementFinder finder = new AnnouncementFinder();
				finder.registerAnnouncements(
						context.getString(R.string.serviceURL), registrationID,
						isChecked);
			} catch (Throwable e) {
				Logger.e("", "Unable to retrieve data.", e);
			}

			return null;
		}
	}

	/**
	 * Backs the installation chooser; its rows are built by the observer in onCreateView, not by a
	 * ListView. The checkboxes act as a single choice: clicking one unchecks every recorded holder
	 * and rechecks only the clicked one.
	 */
	private static class InstallationAdapter extends BaseAdapter {
        private final List<ViewHolder> viewHolders = new ArrayList<>();
        private final SettingsFragment settingsFragment;
		/**
		 * Weak so the adapter does not keep the activity alive; get() can return null, which is
		 * checked before broadcasting.
		 */
		private final WeakReference<FragmentActivity> activity;
		private final ArrayList<DisplayRow> installationList;

		private InstallationAdapter(SettingsFragment settingsFragment) {
            this.settingsFragment = settingsFragment;
            this.activity = new WeakReference<>(settingsFragment.getActivity());
            this.installationList = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return installationList.size();
		}

		@Override
		public DisplayRow getItem(int position) {
			return installationList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Logger.v("ConvertView", String.valueOf(position));
			ViewHolder holder;

			// The observer always passes null, so each call inflates a fresh row and records its
			// holder in viewHolders for the click handler to walk.
			if (convertView == null) {
				convertView = activity.get().getLayoutInflater().inflate(R.layout.settings_installation_row_layout, parent, false);
				holder = new ViewHolder();
				holder.name = (CheckBox) convertView
						.findViewById(R.id.checkBox);

                convertView.setTag(holder);

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View checkBox) {
                        // Every recorded checkbox is cleared and only the clicked one set. The
                        // selection is then stored, the category cache reset and the change
                        // broadcast before changeInstallation re-fetches categories.
                        for (ViewHolder viewHolder : viewHolders) {
                            viewHolder.name.setChecked(false);

                            if (viewHolder.name.equals(checkBox)) {
                                viewHolder.name.setChecked(true);

                                InstallationHelper.setInstallation(viewHolder.row.getSource());
                                CategoryHelper.reset();

                                if (activity.get() != null) {
                                    broadcastInstallationChanged(activity.get());
                                }

                                settingsFragment.changeInstallation();
                            }
                        }
                    }
                });

                viewHolders.add(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

            String installationId = InstallationHelper.getInstallationId();
            DisplayRow row = installationList.get(position);
            holder.name.setText(row.getLabel());

			// With no stored installation the checkbox's checked state is left untouched;
			// otherwise a row is checked only when its source equals the stored ID.
			if (installationId != null) {
				holder.name.setChecked(row.getSource().equals(installationId));
			}

            holder.name.setTag(row);
            holder.row = row;


            // A disabled row keeps its label with a suffix, e.g. "North" shows as "North (Coming
            // Soon)", and its checkbox is disabled.
            if (!row.isEnabled()) {
				holder.name.setText(holder.name.getText() + " (Coming Soon)");
			}

            holder.name.setEnabled(row.isEnabled());
			return convertView;
		}

		/**
		 * Copies rows into the adapter's own list, treating null as empty, then notifies the
		 * observer so the LinearLayout is rebuilt.
		 */
		void setData(List<DisplayRow> data) {
            installationList.clear();

			if (data != null) {
                installationList.addAll(data);
			}

			notifyDataSetChanged();
		}

        private class ViewHolder {
            CheckBox name;
            DisplayRow row;
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The adapter captures getActivity() in its constructor, so it is created here once the
		// fragment is attached.
		installationAdapter = new InstallationAdapter(this);
		installationRows = InstallationHelper.getInstallationRows();

		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        if (!disableNotifications) {
            notifications = new NotificationActivator(getActivity());
        }

		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.settings_fragment, container, false);
		installationsView = (LinearLayout) view.findViewById(R.id.installationList);
		notificationToggle = (SettingToggleView) view.findViewById(R.id.notificationToggle);

        if (!disableNotifications) {
            notificationToggle.setLabel(getString(R.string.receive_notifications));
        }

		// Registered before any setData call below, so the notification that setData sends adds
		// the rows to installationsView; a count of zero leaves the layout empty.
		installationAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				installationsView.removeAllViews();
				int count = installationAdapter.getCount();

				for (int i = 0; i < count; i++) {
					View item = installationAdapter.getView(i, null, installationsView);
					installationsView.addView(item);

				}
			}
		});

		// Zero rows hides the chooser, its title and divider. One row is selected automatically,
		// kept hidden, and notifications are activated directly. More than one row shows the list
		// for the user to pick.
		if (installationRows.isEmpty()) {
			installationsView.setVisibility(View.GONE);
			view.findViewById(R.id.settingsTitle).setVisibility(View.GONE);
			view.findViewById(R.id.installationDivider).setVisibility(View.GONE);
		} else if (installationRows.size() == 1) {
			installationAdapter.setData(installationRows);
			installationsView.setVisibility(View.GONE);
			view.findViewById(R.id.settingsTitle).setVisibility(View.GONE);
			view.findViewById(R.id.installationDivider).setVisibility(View.GONE);
			InstallationHelper.setInstallation(installationRows.get(0).getSource());

            if (!disableNotifications) {
                notifications.activateNotifications();
            }
		} else if(installationRows.size() > 1) {
			installationAdapter.setData(installationRows);
		}
		

        if (!disableNotifications) {
            // The initial state is set before the listener is attached, so restoring it does not
            // call activateNotifications.
            notificationToggle.setChecked(notifications.isEnabled());

            notificationToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    notifications.activateNotifications(isChecked);
                }
            });
        }

		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Adds a single always-visible Save action with id Menu.FIRST.
		MenuItem saveItem = menu.add(Menu.NONE, Menu.FIRST, Menu.NONE, "Save")
				.setIcon(R.drawable.ic_action_done);
		MenuItemCompat.setShowAsAction(saveItem,
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every menu item reaches this check. With no stored installation, or an empty one, an
		// error dialog is shown and the screen stays put. True is returned either way.
		if (InstallationHelper.getInstallationId() == null || InstallationHelper.getInstallationId().isEmpty()) {
			BasicDialog.showOkDialog(getActivity(), "Error",
					"You must select an installation to continue!");
		} else {
			MainActivity activity = (MainActivity) getActivity();
			activity.setEnableBackButton(true);
			activity.getSupportActionBar().setHomeButtonEnabled(true);
			activity.showSlideMenuOverlay(MainActivity.OverlayType.MENU);
			invokeNextFragment();
		}

		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

        if (!disableNotifications) {
            // Re-fetched on every resume so the category toggles reflect the current installation
            // and saved preferences.
            new GetAnnouncementSettingsCategoriesTask(this).execute();
        }
	}

	private void invokeNextFragment() {
		MainActivity activity = (MainActivity) getActivity();

		// Movies go first only when both the movie menu and showMoviesFirst are enabled; otherwise
		// activities if their menu is enabled, else events.
		if (getResources().getBoolean(R.bool.enableMovieMenu) && getResources().getBoolean(R.bool.showMoviesFirst)) {
			activity.switchContent(getResources().getString(R.string.movies),
					new MovieListFragment());
		} else if (getResources().getBoolean(R.bool.enableActivityMenu)) {
			activity.switchContent(getResources().getString(R.string.activities),
					new ActivitiesFragment());
		} else {
			activity.switchContent(getResources().getString(R.string.events),
					new EventsFragment());
		}
	}

	/**
	 * Called from the adapter's click handler after the new installation is stored, so the fetch
	 * loads that installation's categories.
	 */
	private void changeInstallation() {
        if (!disableNotifications) {
            new GetAnnouncementSettingsCategoriesTask(this).execute();
        }
	}
}

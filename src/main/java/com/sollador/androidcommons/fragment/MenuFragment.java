/*
 * Builds the app's side menu as a list of section headers, item rows and a logo, chosen from
 * boolean resource flags and from whether the local database holds movies, installation links and
 * program categories. The menu is rebuilt on every onResume and again whenever a local broadcast
 * with the installation-changed action arrives while the fragment is resumed. Tapping an item row
 * instantiates its fragment class by name, passes any arguments or HTML source, and hands it to
 * MainActivity.switchContent, after which an optional listener is told a selection was made.
 * resources is set in onCreateView and createMenu depends on it, so the menu can only be built
 * after the view exists.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.adapter.RowMenuAdapter;
import com.sollador.androidcommons.builder.DirectoryBuilder;
import com.sollador.androidcommons.builder.ProgramsItemsBuilder;
import com.sollador.androidcommons.domain.AppMenuItem;
import com.sollador.androidcommons.domain.AppMenuItemType;
import com.sollador.androidcommons.domain.AppMenuLogo;
import com.sollador.androidcommons.domain.AppMenuRow;
import com.sollador.androidcommons.domain.AppMenuSectionHeader;
import com.sollador.androidcommons.util.ApplicationContext;
import com.sollador.androidcommons.util.CategoryHelper;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.QueryHelper;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends ListFragment
{

    private MenuFragmentListener menuFragmentListener;
    private Resources resources;
    /**
     * Rows currently shown; onListItemClick indexes this list by the clicked position, so it must
     * stay the list given to the adapter.
     */
    private final List<AppMenuRow> rows = new ArrayList<>();

    /**
     * Clears and rebuilds the menu when the installation changes, since the database checks in
     * createMenu depend on the installation's content.
     */
    private final BroadcastReceiver installationChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            rows.clear();
            buildMenu();
        }
    };

    /**
     * Appends rows in display order; rows is expected to start empty, because the movies row may
     * be inserted at index 1, directly below the MAIN MENU header.
     */
    protected void createMenu(List<AppMenuRow> rows) {
        AppMenuItem appMenuItem;
        Context context = getActivity().getApplicationContext();

        rows.add(createHeader("MAIN MENU", true));

        if (resources.getBoolean(R.bool.enableEventMenu)) {
            rows.add(createRow(R.string.events, "ico_events", EventsFragment.class, true));
        }

        if (resources.getBoolean(R.bool.enableActivityMenu)) {
            rows.add(createRow(R.string.activities, "ico_events", ActivitiesFragment.class, true));
        }

        // Any failure in the movie query is ignored and leaves moviesAvailable false, which only
        // hides the movies row.
        boolean moviesAvailable = false;
        try {
            List<?> movieDTOList = new DatabaseHelper(getActivity()).query(QueryHelper.resolveQueryResourceName(context, R.string.programItemsQuery), ProgramsItemsBuilder.class.getCanonicalName(), QueryHelper.createArguments(resources.getString(R.string.movies_query_argument)));
            moviesAvailable = !movieDTOList.isEmpty();
        } catch (Exception e) {
            // Ignore
        }

        boolean installationLinksAvailable = false;
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(getActivity());
            List<?> installationLinks = new ArrayList<>();
            // Installation links are queried only when the GlobalContent table exists; otherwise
            // the empty list leaves the flag false.
            if (databaseHelper.hasTable("GlobalContent"))
            {
                installationLinks = databaseHelper.query(QueryHelper.resolveQueryResourceName(context, R.string.installationLinksQuery), DirectoryBuilder.class.getCanonicalName(), QueryHelper.createArguments());
            }

            installationLinksAvailable = !installationLinks.isEmpty();
        } catch (Exception e) {
            // Ignore
        }

        if (resources.getBoolean(R.bool.enableMovieMenu) && moviesAvailable) {
            appMenuItem = createRow(R.string.movies, "ico_movies", MovieListFragment.class, true);
            if(resources.getBoolean(R.bool.moviesOnMenuTop)) {
                // Index 1 places movies directly under the header at index 0 and ahead of events
                // and activities.
                rows.add(1, appMenuItem);
            } else {
                rows.add(appMenuItem);
            }
        }

        // Directory, programs and find rows appear only when program categories exist; find also
        // needs a map and its own categories.
        if(CategoryHelper.categoriesExist(context, R.string.programsQuery, true)) {
            if (resources.getBoolean(R.bool.enableDirectoryMenu)) {
                rows.add(createRow(R.string.directory, "ico_directory", DirectoryFragment.class, true));
            }
            rows.add(createRow(R.string.programs, "ico_programs", ProgramsFragment.class, true));

            if(ApplicationContext.isMapAvailable(context) && CategoryHelper.categoriesExist(context, FindFragment.getFindCategoryQueryResId(context), false)) {
                // The same flag that relabels the find row as the installation map also hides the
                // separate installation links row below.
                final int menuLabelId = resources.getBoolean(R.bool.isDisplayInstallationsInMap) ? R.string.installation : R.string.find;
                final String menuIcon = resources.getBoolean(R.bool.isDisplayInstallationsInMap) ? "ico_directory" : "ico_find";

                rows.add(createRow(menuLabelId, menuIcon, FindFragment.class, true));
            }
        }

        if(installationLinksAvailable && !resources.getBoolean(R.bool.isDisplayInstallationsInMap)) {
            rows.add(createRow(R.string.installation, "ico_directory", InstallationLinksFragment.class, true));
        }

        rows.add(createRow(R.string.jobs, "ico_jobs", JobsFragment.class, false));
        rows.add(createHeader("MORE", true));
        rows.add(createRow(R.string.announcements, "ico_announcements", AnnouncementFragment.class, true));
        rows.add(createRow(R.string.videos, "ico_videos", VideoFragment.class, true));
        rows.add(createRow(R.string.settings, "ico_settings", SettingsFragment.class, true));

        appMenuItem = createRow(R.string.terms_of_use, "ico_terms", HtmlFragment.class, true);
        // The source path is later passed to HtmlFragment.loadData when this row is tapped.
        appMenuItem.setSource("html/terms_of_use.htm");
        rows.add(appMenuItem);

        rows.add(createRow(R.string.support, "ico_support", SupportFragment.class, true));
        rows.add(createRow(R.string.other_apps, "ico_otherapps", ApplicationListFragment.class, false));

        if (resources.getBoolean(R.bool.poweredByCNICOnMenu)) {
            rows.add(createLogo("ico_cnic", true));
        }
    }

    /**
     * A null class leaves the fragment class unset, which makes onListItemClick ignore the tap
     * after logging it.
     */
    protected AppMenuItem createRow(int titleId, String iconName, Class cls, boolean lineSeparator) {
        AppMenuItem item = new AppMenuItem();
        item.setTitle(resources.getString(titleId));
        item.setIconName(iconName);
        item.setShowLineSeparator(lineSeparator);
        if (cls != null) {
            item.setFragmentClass(cls.getCanonicalName());
        }
        return item;
    }

    protected AppMenuSectionHeader createHeader(String sectionName, boolean lineSeparator) {
        AppMenuSectionHeader header = new AppMenuSectionHeader();
        header.setLabel(sectionName);
        header.setShowLineSeparator(lineSeparator);
        return header;
    }

    protected AppMenuLogo createLogo(String logoName, boolean lineSeparator)
    {
        AppMenuLogo appMenuLogo = new AppMenuLogo();
        appMenuLogo.setLogoName(logoName);
        appMenuLogo.setShowLineSeparator(lineSeparator);
        return appMenuLogo;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Captured here because createMenu and onListItemClick read resources; buildMenu runs from
        // onResume, after this.
        resources = getActivity().getResources();
        return inflater.inflate(R.layout.menu_list, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Registering here and unregistering in onPause keeps the receiver active only while the
        // fragment is resumed.
        registerInstallationChangedBroadcastReceiver();
        buildMenu();
    }

    @Override
    public void onPause()
    {
        super.onPause();

        unregisterInstallationChangedBroadcastReceiver();
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        // Only ITEM rows react; headers and logo rows are ignored. The host activity must be a
        // MainActivity for the cast below.
        if(rows.get(position).getType() == AppMenuItemType.ITEM) {
            AppMenuItem item = (AppMenuItem) rows.get(position);
            Logger.logContentView("", "Menu", item.getTitle());
            if (item.getFragmentClass() == null) {
                return;
            }
            MainActivity activity = (MainActivity) getActivity();
            Fragment fragment = Fragment.instantiate(getActivity(), item.getFragmentClass());
            if (item.getFragmentArguments() != null) {
                fragment.setArguments(item.getFragmentArguments());
            }
            if (fragment instanceof HtmlFragment) {
                ((HtmlFragment) fragment).loadData(resources, item.getSource());
            }
            activity.switchContent(item.getTitle(), fragment);
            if (menuFragmentListener != null) {
                menuFragmentListener.onMenuItemSelected();
            }
        }
    }

    public void setMenuFragmentListener(MenuFragmentListener menuFragmentListener)
    {
        this.menuFragmentListener = menuFragmentListener;
    }

    private void registerInstallationChangedBroadcastReceiver() {

        String installationAction = getString(R.string.installation_changed_action);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(installationChangedBroadcastReceiver, new IntentFilter(installationAction));
    }

    private void unregisterInstallationChangedBroadcastReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(installationChangedBroadcastReceiver);
    }

    /**
     * A new adapter is created on each build; divider height 0 removes the ListView dividers from
     * the rows.
     */
    private void buildMenu() {

        rows.clear();
        createMenu(rows);
        this.getListView().setDividerHeight(0);
        setListAdapter(new RowMenuAdapter<>(getActivity(), rows));

    }
    public interface MenuFragmentListener
    {
        void onMenuItemSelected();
    }
}

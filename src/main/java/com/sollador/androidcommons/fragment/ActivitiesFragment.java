/*
 * Lists upcoming activities grouped by day, with one ad slot and filtering, and opens a detail
 * screen when an activity is tapped. A background ActivityDownloadTask fetches the day list,
 * reusing a cached response when one exists, and loads the filter settings into
 * ActivityFiltersHelper. Back on the UI thread, it turns each day into a header row followed by
 * activity rows. filterActivities then copies into the adapter only the rows whose section passes
 * the filters, each header that has at least one visible row, and one ad placeholder.
 * Pull-to-refresh drops the cache and repeats the download.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.ActivitiesResponseDTO;
import com.sollador.androidcommons.dto.ActivityDTO;
import com.sollador.androidcommons.dto.ActivityDayDTO;
import com.sollador.androidcommons.finder.ActivitiesFinder;
import com.sollador.androidcommons.finder.ActivityFiltersFinder;
import com.sollador.androidcommons.finder.AdFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.ActivityFiltersHelper;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.simpleframework.xml.core.Persister;

public class ActivitiesFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * All four formats use US English, so day names, month names and AM/PM markers do not depend
     * on the device locale. Feed times are parsed with TIME_FEED_FORMAT or TIME_FEED_FORMAT_MIL
     * and displayed with TIME_FORMAT.
     */
    private static final DateFormat HEADER_DATE_FORMAT = new SimpleDateFormat("EEEE, MMMM dd, yyyy", new Locale("en", "US"));
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", new Locale("en", "US"));
    private static final DateFormat TIME_FEED_FORMAT = new SimpleDateFormat("hh:mm a", new Locale("en", "US"));
    private static final DateFormat TIME_FEED_FORMAT_MIL = new SimpleDateFormat("HH:mm", new Locale("en", "US"));

    /**
     * Every row from the last download, headers included, before filtering; the adapter holds only
     * the filtered subset.
     */
    private final List<ActivityDisplayRow> activities = new ArrayList<ActivityDisplayRow>();
    private ActivityAdapter adapter;
    private ActivitiesFinder activitiesFinder;
    /**
     * Cached server response. While it is non-null, the download task reuses it instead of calling
     * the service again; onRefresh clears it.
     */
    private ActivitiesResponseDTO activitiesResponseDTO;

    /**
     * One list entry: a day header that carries only a title, an ad placeholder, or an activity
     * row that carries its DTO, its title, a formatted start time and the program title as its
     * description.
     */
    private static class ActivityDisplayRow extends DisplayRow {
        private boolean isHeader;
        private String title;
        private String startTime;
        private String description;
        private ActivityDTO activity;
        private boolean isAdPlaceHolder;

        public boolean isAdPlaceHolder() {
            return isAdPlaceHolder;
        }

        public void setAdPlaceHolder(boolean isAdPlaceHolder) {
            this.isAdPlaceHolder = isAdPlaceHolder;
        }

        public String getDescription() {
            return description;
        }

        public ActivityDTO getActivity() {
            return activity;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTitle() {
            return title;
        }

        public boolean isHeader() {
            return isHeader;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setActivity(ActivityDTO activity) {
            this.activity = activity;
        }

        public void setHeader(boolean isHeader) {
            this.isHeader = isHeader;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        activitiesFinder = new ActivitiesFinder();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The download starts before the view and the adapter exist. Its results are applied in
        // onPostExecute on the UI thread, which calls filterActivities on the adapter created
        // below.
        setTask(new ActivityDownloadTask(getActivity(), true, false).execute());
        final View rootView = inflater.inflate(R.layout.activities_fragment, container, false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getText(R.string.activities));
        // Starts empty; filterActivities fills it from activities.
        adapter = new ActivityAdapter(getActivity(), new ArrayList<ActivityDisplayRow>());
        ((TextView) rootView.findViewById(R.id.filterButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Fragment fragment = Fragment.instantiate(getActivity(), ActivitiesFilterFragment.class.getCanonicalName());
                FragmentHelper.navigate(getFragmentManager(), fragment);
            }
        });
        final ListView listing = (ListView) rootView.findViewById(R.id.listing);
        listing.setAdapter(adapter);
        listing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                // Header rows do not react to taps. The activity is serialized to XML with Simple
                // XML and passed under EVENT_DTO, so the detail screen receives a copy. If
                // serialization fails, the error is logged and no navigation happens.
                if (!adapter.getItem(index).isHeader) {
                    Bundle bundle = new Bundle();
                    ActivityDetailFragment activityFrame = new ActivityDetailFragment();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        new Persister().write(adapter.getItem(index).getActivity(), out);
                        bundle.putString("EVENT_DTO", out.toString());
                        activityFrame.setArguments(bundle);
                        FragmentHelper.navigate(getActivity(), activityFrame);
                    } catch (Exception e) {
                        Logger.e("", "", e);
                    }
                }
            }
        });


        swipeLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(this);

        return rootView;
    }

    private SwipeRefreshLayout swipeLayout;

    @Override
    public void onRefresh() {
        activitiesResponseDTO = null;
        // The swipe spinner is stopped at once; the task's own loading animation shows progress
        // instead.
        swipeLayout.setRefreshing(false);
        // Started after the cache is cleared, so this run always fetches fresh data.
        setTask(new ActivityDownloadTask(getActivity(), true, true).execute());
    }


    /**
     * Runs both service calls off the UI thread and builds the display rows back on it. Errors are
     * recorded with setException and logged rather than thrown.
     */
    private class ActivityDownloadTask extends ListAsyncTask<ActivityDayDTO> {
        private final Context context;

        private ActivityDownloadTask( final Context context, boolean showLoadingAnimation, final boolean isSwiped) {
            super(context, showLoadingAnimation);
            this.context = context;
        }

        @Override
        protected String[] doInBackground(final Void... params) {
            try {
                if (activitiesResponseDTO == null) {
                    // Reached only when there is no cached response, that is, on the first load or
                    // after onRefresh.
                    activitiesResponseDTO = activitiesFinder.getActivities(getActivity().getResources().getString(R.string.serviceURL),
                    InstallationHelper.getInstallationDescription());
                }
                this.setRetrievedRows(activitiesResponseDTO.getDays());
                // The filters are fetched on every run, even when the activities come from the
                // cache, so filterActivities sees current settings. If the activities call throws,
                // this line is skipped.
                ActivityFiltersHelper.initialize(context, new ActivityFiltersFinder().getActivityFilters(getActivity().getResources().getString(R.string.serviceURL),
                        InstallationHelper.getInstallationDescription()).getFilters());
            } catch (Throwable e) {
                setException(e);
                Logger.e("", "", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(final Object results) {
            // The full row list is rebuilt from scratch so that repeated downloads do not
            // accumulate rows.
            activities.clear();

            final Calendar now = Calendar.getInstance();
            final Calendar temp = Calendar.getInstance();
            for (final ActivityDayDTO activityDay: getRetrievedRows()) {
                final ActivityDisplayRow activityDisplayRow = new ActivityDisplayRow();
                activityDisplayRow.setHeader(true);

                // A day without a date still gets a header, with an empty title.
                if (activityDay.getDate() == null) {
                    activityDisplayRow.setTitle("");
                } else {
                    temp.setTime(activityDay.getDate());

                    // A day is labeled Today only when both the day of the year and the year match
                    // the current date; comparing the day of the year alone would also match the
                    // same date in other years.
                    if ( now.get(Calendar.DAY_OF_YEAR) == temp.get(Calendar.DAY_OF_YEAR)  && now.get(Calendar.YEAR) == temp.get(Calendar.YEAR)) {
                        activityDisplayRow.setTitle("Today - " + HEADER_DATE_FORMAT.format(activityDay.getDate()));
                    } else {
                        activityDisplayRow.setTitle(HEADER_DATE_FORMAT.format(activityDay.getDate()));
                    }
                }


                activities.add(activityDisplayRow);

                for (ActivityDTO activityDto : activityDay.getActivities()) {
                    ActivityDisplayRow tempActivityDisplayRow = new ActivityDisplayRow();

                    tempActivityDisplayRow.setHeader(false);
                    tempActivityDisplayRow.setTitle(activityDto.getTitle());
                    tempActivityDisplayRow.setDescription(activityDto.getProgramTitle());

                    try{
                        // Times containing AM or PM in any letter case are parsed as 12-hour
                        // (hh:mm a), and all others as 24-hour (HH:mm); both are shown as h:mm a.
                        // For example, 07:30 PM and 19:30 both become 7:30 PM. An empty time gives
                        // an empty string. An unparseable time is logged and leaves startTime
                        // null, which getView treats as empty.
                        tempActivityDisplayRow.setStartTime(activityDto.getStartTime().isEmpty() ? "" : TIME_FORMAT.format(activityDto.getStartTime().matches(".*[AaPp][Mm].*") ? TIME_FEED_FORMAT.parse(activityDto.getStartTime()) : TIME_FEED_FORMAT_MIL.parse(activityDto.getStartTime())));
                    }catch (Exception e){
                        Logger.e("", "", e);
                    }

                    tempActivityDisplayRow.setActivity(activityDto);
                    activities.add(tempActivityDisplayRow);
                }
            }
            super.onPostExecute(results);
            filterActivities();

        }

    }

    /**
     * Refills the adapter from activities, passing each activity's section id and additional
     * category to ActivityFiltersHelper.showRow. A header is held back and added only just before
     * the first visible row of its day, so a day with no visible activities disappears. After each
     * row is processed, once the adapter holds at least three rows, one ad placeholder is
     * appended, and only once. Example: a header and two visible activities make three rows, so
     * the ad follows the second activity.
     */
    private void filterActivities() {
        adapter.clear();
        ActivityDisplayRow header = null;
        //Set initial ad placement
        boolean adInserted = false;
        for (final ActivityDisplayRow row : activities) {
            if (row.isHeader()) {
                header = row;
            } else if (ActivityFiltersHelper.showRow(row.getActivity().getSectionId(), row.getActivity().getAdditionalCategory())) {
                if (header != null) {
                    adapter.add(header);
                    header = null;
                }
                adapter.add(row);
            }
            // A new placeholder is built on every pass, but only the first one that meets the
            // condition below is used.
            ActivityDisplayRow adRow = new ActivityDisplayRow();
            adRow.setAdPlaceHolder(true);
            // rows is the list handed to ArrayAdapter, so it grows with each adapter.add, and this
            // size counts the headers and activities added so far.
            if (adapter.rows.size() >= 3 && !adInserted) {
                adapter.add(adRow);
                adInserted = true;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates a fresh layout for the row's type on every call rather than recycling convertView;
     * the single ViewHolder is only per-call scratch space.
     */
    private static class ActivityAdapter extends ArrayAdapter<ActivityDisplayRow> {
        private final WeakReference<FragmentActivity> activity;
        private final List<ActivityDisplayRow> rows;
        private final ViewHolder holder = new ViewHolder();

        private ActivityAdapter(final FragmentActivity activity, final List<ActivityDisplayRow> rows) {
            super(activity, R.layout.rowlayout, rows);
            this.activity = new WeakReference<FragmentActivity>(activity);
            this.rows = rows;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            final ActivityDisplayRow currentRow = rows.get(position);
            final View theView;
            // Assumes the activity is still alive, since the weak reference returns null once it
            // is gone.
            final LayoutInflater layoutInflater = activity.get().getLayoutInflater();

            if (currentRow.isHeader()) {
                theView = layoutInflater.inflate(R.layout.row_activity_header, parent, false);

                holder.label = (TextView) theView.findViewById(R.id.label);
                holder.label.setText(currentRow.getTitle());
            } else if (currentRow.isAdPlaceHolder) {
                theView = layoutInflater.inflate(R.layout.row_advertisement, parent, false);
                ImageView adImage = (ImageView) theView.findViewById(R.id.ad_image);
                // AdFinder loads the ad content into the image each time the slot is drawn.
                AdFinder.populateAd(getContext(), adImage);

            } else {
                theView = layoutInflater.inflate(R.layout.row_activity_detail, parent, false);

                holder.label = (TextView) theView.findViewById(R.id.title);
                holder.startTime = (TextView) theView.findViewById(R.id.time);
                holder.description = (TextView) theView.findViewById(R.id.location);
                holder.separator = theView.findViewById(R.id.separator);
                holder.emptySpace = theView.findViewById(R.id.emptySpace);
                holder.blankTime = (TextView) theView.findViewById(R.id.blankTime);

                holder.label.setText(currentRow.getTitle());

                // Without a start time, both the time and its blank spacer collapse. With a time,
                // the spacer is invisible but still takes up space.
                if (TextUtils.isEmpty(currentRow.getStartTime())) {
                    holder.startTime.setVisibility(View.GONE);
                    holder.startTime.setText("11");
                    holder.blankTime.setVisibility(View.GONE);
                } else {
                    holder.startTime.setText(currentRow.getStartTime());
                    holder.blankTime.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.isEmpty(currentRow.getDescription())) {
                    // A missing program title removes the location line entirely rather than
                    // leaving an empty gap.
                    holder.description.setVisibility(View.GONE);
                } else {
                    holder.description.setText(currentRow.getDescription());
                }

                // The last activity of a day, whether it ends the list or is followed by a header,
                // swaps its separator for extra empty space; other rows hide the empty space.
                // Checking the end of the list first keeps position + 1 in range.
                final boolean isLast = (position == rows.size() - 1) || rows.get(position + 1).isHeader();
                if (!isLast) {
                    holder.emptySpace.setVisibility(View.GONE);
                } else {
                    holder.separator.setVisibility(View.GONE);
                    holder.emptySpace.setVisibility(View.VISIBLE);
                }
            }

            return theView;
        }


        private static class ViewHolder {
            TextView description;
            TextView blankTime;
            TextView label;
            TextView startTime;
            View separator;
            View emptySpace;
        }
    }
}

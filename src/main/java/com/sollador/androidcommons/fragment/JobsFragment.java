/*
 * Shows job listings for the current installation, narrowed by a department spinner and a search
 * box. Two background tasks fetch the data: the department task fills the spinner, the spinner's
 * selection handler records the department and starts the job task, and the job task rebuilds the
 * master list jobs and then calls filterJobs. filterJobs copies the matching rows from jobs into
 * the adapter and inserts one advertisement placeholder row, which the adapter draws with its own
 * layout. Tapping a row opens a job detail fragment keyed by the job id. The adapter and the
 * department list are fields, so they outlive a recreated view and no second department download
 * is started.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.JobDTO;
import com.sollador.androidcommons.dto.JobDepartmentDTO;
import com.sollador.androidcommons.finder.AdFinder;
import com.sollador.androidcommons.finder.JobDepartmentFinder;
import com.sollador.androidcommons.finder.JobsFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JobsFragment extends BaseFragment implements AdapterView.OnItemSelectedListener
{
    private ArrayAdapter<CharSequence> departmentSpinnerAdapter;
    /**
     * Title of the chosen department; it is read by JobDownloadTask as the query filter and by
     * JobDepartmentDownloadTask to restore the spinner position after a reload.
     */
    private String selectedDepartment;
    /**
     * Master copy of every job from the last download; filterJobs rebuilds the adapter from this
     * list, so the search never loses rows it has hidden.
     */
    private final List<JobDisplayRow> jobs = new ArrayList<>();
    /**
     * Department titles from the last download; an empty list is what makes onCreateView start a
     * department download.
     */
    private final List<String> departments = new ArrayList<>();
    private Spinner departmentSpinner;
    private EditText searchBox;
    private JobAdapter jobsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.jobs_fragment, container, false);

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.jobs);

        // Created only once per fragment instance, so a recreated view reattaches the rows already
        // loaded instead of starting empty.
        if (jobsAdapter == null)
        {
            jobsAdapter = new JobAdapter(getActivity(), new ArrayList<JobDisplayRow>());
        }

        // The spinner adapter is created only together with the first download; when departments
        // are already loaded, the existing adapter and its entries are reused.
        if (departments.isEmpty())
        {
            JobDepartmentDownloadTask departmentDownloadTask = new JobDepartmentDownloadTask(getActivity(), true);
            setTask(departmentDownloadTask.execute());

            departmentSpinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        }

        departmentSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        departmentSpinner = (Spinner) view.findViewById(R.id.departmentSpinner);
        departmentSpinner.setAdapter(departmentSpinnerAdapter);
        departmentSpinner.setOnItemSelectedListener(this);

        searchBox = (EditText) view.findViewById(R.id.searchField);
        // Every edit to the search text refilters the rows already held in jobs; no new download
        // happens.
        searchBox.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                filterJobs();
            }
        });

        ListView list = (ListView) view.findViewById(R.id.listing);
        list.setAdapter(jobsAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The clicked row's id is passed to the detail fragment under the "Job_ID" key;
                // any failure while building or navigating is logged and the click does nothing
                // else.
                Bundle bundle = new Bundle();

                JobDetailFragment detailFragment = new JobDetailFragment();
                try
                {
                    bundle.putString("Job_ID", jobsAdapter.getItem(position).getId());
                    detailFragment.setArguments(bundle);
                    FragmentHelper.navigate(getActivity(), detailFragment);
                }
                catch (Exception e)
                {
                    Logger.e("", "", e);
                }

            }
        });

        return view;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // Each selection, including one made through setSelection after the departments load,
        // starts a new job download for that department.
        selectedDepartment = (String) parent.getItemAtPosition(position);
        JobDownloadTask downloadTask = new JobDownloadTask(getActivity(), true);
        setTask(downloadTask.execute());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent)
    {
        // Do nothing
    }

    private void filterJobs()
    {
        // Matching is a case-insensitive substring test on the title, so "eng" matches "Senior
        // Engineer"; empty text keeps every job.
        String searchText = searchBox.getText().toString();

        // The adapter is emptied and refilled from jobs in order, so rows hidden by an earlier
        // search come back once the text is shortened.
        jobsAdapter.clear();

        for (JobDisplayRow job : jobs)
        {
            if (searchText.isEmpty())
            {
                jobsAdapter.add(job);
            }
            else if (job.getTitle().toLowerCase().contains(searchText.toLowerCase()))
            {
                jobsAdapter.add(job);
            }
            // One ad row is inserted right after the second matching job. With jobs A, B and C all
            // matching, the size reaches 2 after B, the ad is added (size 3), and C follows,
            // giving A, B, ad, C. Once the ad is in, the size is no longer 2, so no second ad is
            // added; with fewer than two matches no ad appears.
            JobDisplayRow adRow = new JobDisplayRow();
            adRow.setAdPlaceHolder(true);
            if (jobsAdapter.rows.size() == 2)
            {
                jobsAdapter.add(adRow);
            }
        }
        jobsAdapter.notifyDataSetChanged();
    }

    /**
     * The rows for displaying Job Description in the ListView
     */
    private static class JobDisplayRow extends DisplayRow
    {
        /**
         * Holds the text shown for one job; isAdPlaceHolder marks a row that getView draws as an
         * advertisement instead of a job.
         */
        private String id;
        private String title;
        private String installation;
        private String location;
        private String date;
        private boolean isAdPlaceHolder;

        public boolean isAdPlaceHolder()
        {
            return isAdPlaceHolder;
        }

        public void setAdPlaceHolder(boolean isAdPlaceHolder)
        {
            this.isAdPlaceHolder = isAdPlaceHolder;
        }

        public String getId()
        {
            return id;
        }

        public String getTitle()
        {
            return title;
        }

        public String getInstallation()
        {
            return installation;
        }

        public String getLocation()
        {
            return location;
        }

        public String getDate()
        {
            return date;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setInstallation(String installation)
        {
            this.installation = installation;
        }

        public void setLocation(String location)
        {
            this.location = location;
        }

        public void setDate(String date)
        {
            this.date = date;
        }
    }

    private static class JobAdapter extends ArrayAdapter<JobDisplayRow>
    {

        /**
         * The same list handed to the ArrayAdapter constructor; getView reads rows by position
         * from it, and filterJobs checks its size to decide where the ad goes.
         */
        private final List<JobDisplayRow> rows;
        private final WeakReference<FragmentActivity> activity;

        private JobAdapter(FragmentActivity activity, List<JobDisplayRow> rows)
        {
            super(activity, R.layout.rowlayout, rows);
            this.activity = new WeakReference<>(activity);
            this.rows = rows;
        }

        /**
         * A single holder shared by every row; its fields are reassigned on each getView call for
         * the view just inflated.
         */
        private final ViewHolder holder = new ViewHolder();

        private static class ViewHolder
        {
            TextView label;
            TextView installation;
            TextView location;
            TextView date_label;
            TextView date;
        }

        /**
         * convertView is not reused: every call inflates a new view, with one layout for ad rows
         * and another for job rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View rowView;

            JobDisplayRow model = rows.get(position);

            // The activity is held through a weak reference, so this fails once the activity has
            // been collected.
            LayoutInflater inflater = (activity.get()).getLayoutInflater();

            if (model.isAdPlaceHolder())
            {
                rowView = inflater.inflate(R.layout.row_advertisement, parent, false);
                ImageView adImage = (ImageView) rowView.findViewById(R.id.ad_image);
                AdFinder.populateAd(getContext(), adImage);
            }
            else
            {
                rowView = inflater.inflate(R.layout.row_job, parent, false);
                holder.label = (TextView) rowView.findViewById(R.id.title);
                holder.installation = (TextView) rowView.findViewById(R.id.installation);
                holder.location = (TextView) rowView.findViewById(R.id.location);
                holder.date_label = (TextView) rowView.findViewById(R.id.date_label);
                holder.date = (TextView) rowView.findViewById(R.id.closing_date);

                holder.label.setText(model.getTitle());
                holder.installation.setText(model.getInstallation());
                holder.location.setText(model.getLocation());

                // An empty date hides both the date label and the value, so no bare label is left
                // in the row.
                if (!model.getDate().isEmpty())
                {
                    holder.date.setText(model.getDate());
                }
                else
                {
                    holder.date_label.setVisibility(View.GONE);
                    holder.date.setVisibility(View.GONE);
                }
            }
            return rowView;
        }
    }

    private class JobDepartmentDownloadTask extends ListAsyncTask<JobDepartmentDTO>
    {

        private JobDepartmentDownloadTask(Context context, boolean showProgressDialog)
        {
            super(context, showProgressDialog);
        }

        @Override
        protected String[] doInBackground(Void... args)
        {
            try
            {
                // Runs off the main thread; a failure is stored with setException and logged
                // rather than thrown, and null is always returned.
                setRetrievedRows(new JobDepartmentFinder().getDepartments(JobsFragment.this.getActivity().getResources().getString(R.string.serviceURL),
                        InstallationHelper.getInstallationDescription()).getDepartments());
            }
            catch (Throwable ex)
            {
                setException(ex);
                Logger.e("", "", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object nullResult)
        {
            // Rebuilds departments and the spinner entries from the download while finding where
            // the previous selection sits. With titles "Admin", "IT", "HR" and a previous
            // selection "it", selectedIndex becomes 1; with no match it stays 0.
            int index = 0;
            int selectedIndex = 0;
            departments.clear();
            departmentSpinnerAdapter.clear();
            for (JobDepartmentDTO department : getRetrievedRows())
            {
                if (department.getTitle().equalsIgnoreCase(selectedDepartment))
                {
                    selectedIndex = index;
                }
                departments.add(department.getTitle());
                departmentSpinnerAdapter.add(department.getTitle());
                index++;
            }
            departmentSpinnerAdapter.notifyDataSetChanged();
            // On the first load nothing was chosen yet, so the first department becomes the
            // selection, which matches the spinner's index 0.
            if (selectedDepartment == null && !getRetrievedRows().isEmpty())
            {
                selectedDepartment = getRetrievedRows().get(0).getTitle();
            }
            // Moves the spinner to the restored position; the job list itself is loaded from
            // onItemSelected.
            departmentSpinner.setSelection(selectedIndex);

            super.onPostExecute(nullResult);
        }
    }

    private class JobDownloadTask extends ListAsyncTask<JobDTO>
    {

        private JobDownloadTask(Context context, boolean showProgressDialog)
        {
            super(context, showProgressDialog);
        }

        @Override
        protected String[] doInBackground(Void... args)
        {
            try
            {
                // Fetches the jobs for selectedDepartment, using the same service URL and
                // installation as the department request.
                setRetrievedRows(new JobsFinder().getJobs(JobsFragment.this.getActivity().getResources().getString(R.string.serviceURL),
                        InstallationHelper.getInstallationDescription(),
                        selectedDepartment).getJobs());
            }
            catch (Throwable ex)
            {
                setException(ex);

                Logger.e("", "", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object nullResult)
        {
            // Both the master list and the adapter are rebuilt from the download, so jobs from the
            // previous department are gone.
            jobsAdapter.clear();
            jobs.clear();
            for (JobDTO job : getRetrievedRows())
            {
                JobDisplayRow row = new JobDisplayRow();
                row.setTitle(job.getTitle());
                row.setInstallation(job.getInstallation());
                row.setLocation(job.getLocation());
                row.setDate(job.getDate());
                row.setId(job.getId());
                jobs.add(row);
                jobsAdapter.add(row);
            }

            jobsAdapter.notifyDataSetChanged();

            super.onPostExecute(nullResult);

            // Reapplies the current search text and inserts the ad row into the freshly downloaded
            // list.
            filterJobs();
        }
    }
}

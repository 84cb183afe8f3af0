/*
 * Fetches the details of one job from a web service in a background task and shows them as a
 * single row in a ListView. onCreate takes the job id from the fragment arguments; onCreateView
 * starts the download and attaches the adapter. The task's onPostExecute converts the returned DTO
 * into a display row. The adapter is built over the same rows list instance, so onPostExecute
 * fills that list in place and then tells the adapter to redraw.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.JobDetailDTO;
import com.sollador.androidcommons.finder.JobDetailFinder;
import com.sollador.androidcommons.rest.ItemAsyncTask;
import com.sollador.androidcommons.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class JobDetailFragment extends BaseFragment {
	private final List<JobDetailDisplayRow> rows = new ArrayList<JobDetailDisplayRow>();
	private JobDetailAdapter adapter;
	private String jobId;

	private static class JobDetailAdapter extends ArrayAdapter<JobDetailDisplayRow> {
		/**
		 * One holder is shared by every getView call. Its fields are overwritten for each row and
		 * act only as local scratch, since convertView is never reused.
		 */
		private final ViewHolder holder = new ViewHolder();
		private final List<JobDetailDisplayRow> rows;
		/**
		 * Weak reference to the activity, used only to get a layout inflater; getView assumes the
		 * activity is still reachable when it runs.
		 */
		private final WeakReference<FragmentActivity> activity;

		private JobDetailAdapter(final FragmentActivity activity, final List<JobDetailDisplayRow> rows) {
			super(activity, R.layout.rowlayout, rows);

			this.activity = new WeakReference<FragmentActivity>(activity);
			this.rows = rows;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final JobDetailDisplayRow row = this.rows.get(position);
			final LayoutInflater inflator = this.activity.get().getLayoutInflater();
			// A new row view is inflated on each call, so each row gets its own WebView and its
			// own visibility settings.
			final View rowView = inflator.inflate(R.layout.row_job_detail, parent, false);

			this.holder.label = (TextView) rowView.findViewById(R.id.title);
			this.holder.announcementNumber = (TextView) rowView.findViewById(R.id.announcement_number);
			this.holder.department = (TextView) rowView.findViewById(R.id.department);
			this.holder.location = (TextView) rowView.findViewById(R.id.location);
			this.holder.positionStatus = (TextView) rowView.findViewById(R.id.position_status);
			this.holder.salary = (TextView) rowView.findViewById(R.id.salary);
			this.holder.areasOfConsideration = (TextView) rowView.findViewById(R.id.areas_of_consideration);
			this.holder.relocationExpenses = (TextView) rowView.findViewById(R.id.relocation_expenses);
			this.holder.opening_date = (TextView) rowView.findViewById(R.id.opening_date);
			this.holder.closing_date_label = (TextView) rowView.findViewById(R.id.label_closing_date);
			this.holder.closing_date = (TextView) rowView.findViewById(R.id.closing_date);
			this.holder.description = (WebView) rowView.findViewById(R.id.description);
			this.holder.description.getSettings().setDefaultFontSize(12);

			
			this.holder.label.setText(row.getTitle());
			this.holder.announcementNumber.setText(row.getAnnouncementNumber());
			this.holder.department.setText(row.getDepartment());
			this.holder.location.setText(row.getLocation());
			this.holder.positionStatus.setText(row.getPositionStatus());
			this.holder.salary.setText(row.getSalary());
			this.holder.areasOfConsideration.setText(row.getAreasOfConsideration());
			this.holder.relocationExpenses.setText(row.getRelocationExpenses());
			this.holder.opening_date.setText(row.getOpeningDate());
			// closingDate comes from the DTO's getDate and must be non-null, since isEmpty is
			// called on it. An empty string hides both the label and the value, so no closing-date
			// line is shown; any other text is displayed as given.
			if (!row.getClosingDate().isEmpty()) {
				this.holder.closing_date.setText(row.getClosingDate());
			}
			else {
				this.holder.closing_date_label.setVisibility(View.GONE);
				this.holder.closing_date.setVisibility(View.GONE);
			}
			// A body tag with zero margin and padding is prepended so the description HTML starts
			// flush with the row edges; no base URL is supplied.
			this.holder.description.loadDataWithBaseURL(null, "<body style='margin: 0; padding: 0'>" + row.getDescription(), "text/html", "UTF-8", null);

			return rowView;
		}

		private static class ViewHolder {
			TextView label;
			TextView announcementNumber;
			TextView department;
			TextView location;
			TextView positionStatus;
			TextView salary;
			TextView areasOfConsideration;
			TextView relocationExpenses;
			TextView opening_date;
			TextView closing_date_label;
			TextView closing_date;
			WebView description;
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The fragment must be created with an arguments bundle holding Job_ID, because
		// getArguments is dereferenced directly.
		this.jobId = getArguments().getString("Job_ID");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.job_details_fragment, container, false);

		//Set the action bar title dynamically
	    AppCompatActivity activity = (AppCompatActivity) getActivity(); 
	    activity.getSupportActionBar().setTitle(R.string.job_detail); 
	    
		// The task is started before adapter is assigned; onPostExecute relies on adapter being
		// set by the time it handles the result.
		setTask(new JobDownloadTask(getActivity(), true).execute());
		
		adapter = new JobDetailAdapter(getActivity(), rows);

		final ListView listing = (ListView) view.findViewById(R.id.listing);
		listing.setAdapter(adapter);

		return view;
	}

	/**
	 * Downloads using the service URL from string resources and the job id read in onCreate. The
	 * constructor flag is passed straight to ItemAsyncTask.
	 */
	private class JobDownloadTask extends ItemAsyncTask<JobDetailDTO> {
		private JobDownloadTask(final Context context, final boolean progressDialog) {
			super(context, progressDialog);
		}

		@Override
		protected String[] doInBackground(final Void... parameters) {
			try {
				final JobDetailFinder finder = new JobDetailFinder();
				setItem(finder.getJobs(JobDetailFragment.this.getActivity().getResources().getString(R.string.serviceURL), jobId));
			} catch (Throwable error) {
				setException(error);
				Logger.e("", "", error);
			}

			return null;
		}

		@Override
		protected void onPostExecute(final Object result) {
			// Clearing first keeps at most one row even if the task runs again. When no item came
			// back, the list is left empty and no redraw is requested.
			rows.clear();

			final JobDetailDTO item = getItem();
			if (item != null) {
				final JobDetailDisplayRow row = new JobDetailDisplayRow();
				row.setTitle(item.getTitle());
				row.setAnnouncementNumber(item.getAnnouncementNumber());
				row.setDepartment(item.getDepartment());
				row.setLocation(item.getLocation());
				row.setPositionStatus(item.getPositionStatus());
				row.setSalary(item.getSalary());
				row.setAreasOfConsideration(item.getAreasOfConsideration());
				row.setRelocationExpenses(item.getRelocationExpenses());
				row.setOpeningDate(item.getOpeningDate());
				row.setClosingDate(item.getDate());
				row.setDescription(item.getDescription());
				rows.add(row);
				
				adapter.notifyDataSetChanged();
			}

			super.onPostExecute(result);
		}
	}
	

	/**
	 * Plain holder of the strings one job row shows, filled once from the DTO in onPostExecute and
	 * read by the adapter.
	 */
	private static class JobDetailDisplayRow extends DisplayRow {
		private String title;
		private String announcementNumber;
		private String department;
		private String location;
		private String positionStatus;
		private String salary;
		private String areasOfConsideration;
		private String relocationExpenses;
		private String openingDate;
		private String closingDate;
		private String description;

		public String getTitle() {
			return title;
		}
		public String getAnnouncementNumber() {
			return announcementNumber;
		}
		public String getDepartment() {
			return department;
		}
		public String getLocation() {
			return location;
		}
		public String getPositionStatus() {
			return positionStatus;
		}
		public String getSalary() {
			return salary;
		}
		public String getAreasOfConsideration() {
			return areasOfConsideration;
		}
		public String getRelocationExpenses() {
			return relocationExpenses;
		}
		public String getOpeningDate() {
			return openingDate;
		}
		public String getClosingDate() {
			return closingDate;
		}
		public String getDescription() {
			return description;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setAnnouncementNumber(String announcementNumber) {
			this.announcementNumber = announcementNumber;
		}
		public void setDepartment(String department) {
			this.department = department;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		public void setPositionStatus(String positionStatus) {
			this.positionStatus = positionStatus;
		}
		public void setSalary(String salary) {
			this.salary = salary;
		}
		public void setAreasOfConsideration(String areasOfConsideration) {
			this.areasOfConsideration = areasOfConsideration;
		}
		public void setRelocationExpenses(String relocationExpenses) {
			this.relocationExpenses = relocationExpenses;
		}
		public void setOpeningDate(String openingDate) {
			this.openingDate = openingDate;
		}
		public void setClosingDate(String closingDate) {
			this.closingDate = closingDate;
		}
		public void setDescription(String description) {
			this.description = description;
		}
	}
}

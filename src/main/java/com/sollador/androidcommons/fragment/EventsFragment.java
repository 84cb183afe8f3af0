package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.dto.EventDTO;
import com.sollador.androidcommons.dto.EventDayDTO;
import com.sollador.androidcommons.finder.EventsFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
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

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * This fragment downloads and displays the list of events, grouped by day.
 */
public class EventsFragment extends BaseFragment {

	/**
	 * Date format used to display headers of events.
	 */
	private static final DateFormat HEADER_DATE_FORMAT = new SimpleDateFormat("EEEE, MMMM dd, yyyy", new Locale("en", "US"));
	/**
	 * Date format used to display event times in the list.
	 */
	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a", new Locale("en", "US"));
	/**
	 * Date format used to parse the times in the feeds.
	 */
	private static final DateFormat TIME_FEED_FORMAT = new SimpleDateFormat("hh:mm a", new Locale("en", "US"));
	/**
	 * Date format used to parse the times in the feeds.
	 */
	private static final DateFormat TIME_FEED_FORMAT_MIL = new SimpleDateFormat("HH:mm", new Locale("en", "US"));

	/**
	 * Class used to display the events in the list view.
	 */
	private static class EventDisplayRow extends DisplayRow {
		/**
		 * The event description to display.
		 */
		private String description;
		/**
		 * The event data object.
		 */
		private EventDTO event;
		/**
		 * Indicates whether or not this row is a header.
		 */
		private boolean isHeader;
		/**
		 * The event start time to display.
		 */
		private String startTime;
		/**
		 * The title to display.
		 */
		private String title;

		public String getDescription() {
			return description;
		}

		public EventDTO getEvent() {
			return event;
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

		public void setDescription(final String description) {
			this.description = description;
		}

		public void setEvent(final EventDTO event) {
			this.event = event;
		}

		public void setHeader(final boolean isHeader) {
			this.isHeader = isHeader;
		}

		public void setStartTime(final String startTime) {
			this.startTime = startTime;
		}

		public void setTitle(final String title) {
			this.title = title;
		}
	}

	/**
	 * Adapter class used to display event rows.
	 */
	private static class EventAdapter extends ArrayAdapter<EventDisplayRow> {

		/**
		 * Holder class for the information in each list row.
		 */
		private static class ViewHolder {
			/**
			 * The view that represents blank space in the row.
			 */
			View emptySpace;
			/**
			 * The view that represents a blank TextView in the row.
			 */
			TextView blankTime;
			/**
			 * The description of the event.
			 */
			TextView description;
			/**
			 * This view is used for the separator underneath the list items.
			 */
			View separator;
			/**
			 * The start time of the event.
			 */
			TextView startTime;
			/**
			 * Label that shows the title of the row.
			 */
			TextView label;
		}

		/**
		 * The list of rows to display. It's a reference to the rows that are in the adapter.
		 */
		private final List<EventDisplayRow> rows;
		/**
		 * The holder that references the views of the current row.
		 */
		private final ViewHolder holder = new ViewHolder();
		/**
		 * The activity that this adapter is running inside of.
		 */
		private final WeakReference<FragmentActivity> activity;

		/**
		 * Default constructor.
		 * @param activity The activity that this adapter is running in.
		 * @param rows The list of rows for use.
		 */
		private EventAdapter(final FragmentActivity activity, final List<EventDisplayRow> rows) {
			// The same list instance is kept here and handed to ArrayAdapter, so clearing and
			// refilling the fragment's rows followed by notifyDataSetChanged updates what the list
			// shows.
			super(activity, R.layout.rowlayout, rows);
			this.activity = new WeakReference<>(activity);
			this.rows = rows;
		}

		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent) {
			final EventDisplayRow row = this.rows.get(position);
			final View rowView;

			final LayoutInflater layoutInflater = this.activity.get().getLayoutInflater();

			// Get the layout based on the type of row this is.
			if (row.isHeader()) { // Header
				// A new view is inflated on every call and convertView is never reused, so the
				// shared holder only ever points at the views of the row being built right now.
				rowView = layoutInflater.inflate(R.layout.row_event_header, parent, false);
				this.holder.label = (TextView)rowView.findViewById(R.id.label);
				this.holder.label.setText(row.getTitle());
			} else { // Event
				rowView = layoutInflater.inflate(R.layout.row_event_detail, parent, false);

				this.holder.label = (TextView)rowView.findViewById(R.id.title);
				this.holder.startTime = (TextView)rowView.findViewById(R.id.time);
				this.holder.description = (TextView)rowView.findViewById(R.id.location);
				this.holder.separator = rowView.findViewById(R.id.separator);
				this.holder.emptySpace = rowView.findViewById(R.id.emptySpace);
				this.holder.blankTime = (TextView)rowView.findViewById(R.id.blankTime);

				this.holder.label.setText(row.getTitle());
				// An empty or null start time hides both the time and its blank placeholder;
				// otherwise the placeholder is kept INVISIBLE so it still takes up its space in
				// the row.
				if (TextUtils.isEmpty(row.getStartTime())) {
					this.holder.startTime.setVisibility(View.GONE);
					this.holder.startTime.setText("11");
					this.holder.blankTime.setVisibility(View.GONE);
				} else {
					this.holder.startTime.setText(row.getStartTime());
					this.holder.blankTime.setVisibility(View.INVISIBLE);
				}
				if (TextUtils.isEmpty(row.getDescription())) {
					this.holder.description.setVisibility(View.GONE);
				} else {
					this.holder.description.setText(row.getDescription());
				}
				// The last event of a day, whether last in the list or followed by a header, shows
				// empty space instead of a separator. The check on the last position must come
				// first so rows.get(position + 1) never goes past the end.
				if (position == this.rows.size() - 1 || this.rows.get(position + 1).isHeader()) {
					this.holder.separator.setVisibility(View.GONE);
					this.holder.emptySpace.setVisibility(View.VISIBLE);
				} else {
					this.holder.emptySpace.setVisibility(View.GONE);
				}
			}

			return rowView;
		}
	}

	/**
	 * Asynchronous task used to download Events and display them to the user.
	 */
	private class EventDownloadTask extends ListAsyncTask<EventDayDTO> {
		/**
		 * Default constructor.
		 * @param context The context the task is running within.
		 * @param showLoadingAnimation Whether the loading dialog is shown while the task runs.
		 */
		private EventDownloadTask(final Context context, final boolean showLoadingAnimation) {
			super(context, showLoadingAnimation);
		}

		@Override
		protected String[] doInBackground(final Void... args) {
			try {
				// Every failure, Errors included, is stored with setException rather than thrown,
				// and the method always returns null; results reach onPostExecute only through
				// setRetrievedRows.
				setRetrievedRows(new EventsFinder().getEvents(EventsFragment.this.getActivity().getResources().getString(R.string.serviceURL), InstallationHelper.getInstallationDescription()).getDays());
			} catch (final Throwable e) {
				setException(e);
				Logger.e("", "", e);
			}
			return null;
		}

		@Override
		protected void onPostExecute(final Object obj) {
			// The rows are rebuilt from scratch on each download, so running the task again does
			// not duplicate days.
			EventsFragment.this.rows.clear();

			final Calendar today = Calendar.getInstance();
			final Calendar date = Calendar.getInstance();

			for (final EventDayDTO day : getRetrievedRows()) {
				final EventDisplayRow header = new EventDisplayRow();
				header.setHeader(true);
				// A day without a date still gets a header row with an empty title, so its events
				// stay grouped below a header.
				if (day.getDate() == null) {
					header.setTitle("");
				} else {
					date.setTime(day.getDate());
					// Both day-of-year and year must match; the same day-of-year in another year
					// is not labelled as today.
					if (today.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR) && today.get(Calendar.YEAR) == date.get(Calendar.YEAR)) {
						header.setTitle("Today - " + HEADER_DATE_FORMAT.format(day.getDate()));
					} else {
						header.setTitle(HEADER_DATE_FORMAT.format(day.getDate()));
					}
				}
				EventsFragment.this.rows.add(header);
				for (final EventDTO event : day.getEvents()) {
					final EventDisplayRow detail = new EventDisplayRow();
					detail.setHeader(false);
					detail.setTitle(event.getTitle());
					detail.setDescription(event.getProgramTitle());
					try {
						// A start time containing an AM/PM marker is parsed as 12-hour, anything
						// else as 24-hour, and both are shown as "h:mm a". For example "14:05"
						// becomes "2:05 PM" and "09:30 AM" becomes "9:30 AM". If parsing fails, or
						// the start time is null, the exception is logged and the start time stays
						// unset, which the adapter treats as empty.
						detail.setStartTime(event.getStartTime().isEmpty() ? "" : TIME_FORMAT.format(event.getStartTime().matches(".*[AaPp][Mm].*") ? TIME_FEED_FORMAT.parse(event.getStartTime()) : TIME_FEED_FORMAT_MIL.parse(event.getStartTime())));
					} catch (Exception e) {
						Logger.e("", "", e);
					}
					detail.setEvent(event);
					EventsFragment.this.rows.add(detail);
				}
			}
			// Notify only after the whole list is rebuilt, so the list view never draws a partly
			// filled list.
			EventsFragment.this.adapter.notifyDataSetChanged();

			super.onPostExecute(obj);
		}
	}

	/**
	 * The list adapter used to display events.
	 */
	private EventAdapter adapter;
	/**
	 * The list of rows being displayed in the list view.
	 */
	private final List<EventDisplayRow> rows = new ArrayList<>();

	/**
	 * The task starts before the adapter is created. This works because onPostExecute runs later
	 * on the main thread, after this method has returned and the adapter has been assigned.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Create the actual view
		final View view = inflater.inflate(R.layout.events_fragment, container, false);

		// Update the header on the activity
		((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("Events");

		// Begin the task
		setTask(new EventDownloadTask(getActivity(), true).execute());

		// Initialize components
		this.adapter = new EventAdapter(getActivity(), this.rows);
		final ListView events = (ListView)view.findViewById(R.id.listing);
		events.setAdapter(this.adapter);
		events.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> adapterView, final View v, final int position, final long id) {
				// Header rows ignore clicks. The event is serialized to XML and passed as the
				// "EVENT_DTO" string argument, so the detail fragment must read that same key. If
				// serialization fails, the error is logged and no navigation happens.
				if (!EventsFragment.this.rows.get(position).isHeader) {
					final Bundle bundle = new Bundle();
					final EventDetailFragment fragment = new EventDetailFragment();
					Serializer serializer = new Persister();
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					try {
						serializer.write(EventsFragment.this.rows.get(position).getEvent(), outputStream);
						bundle.putString("EVENT_DTO", outputStream.toString());
						fragment.setArguments(bundle);
						FragmentHelper.navigate(EventsFragment.this.getActivity(), fragment);
					} catch (Exception e) {
						Logger.e("", "", e);
					}
				}
			}
		});

		return view;
	}
}

/*
 * Shows a theater's ticket prices in a sticky-header list, with one section per price entry
 * returned by TicketPriceFinder. RefreshDataTask is started each time the view is created. It
 * builds the rows in the background, refills the shared rows list the adapter was given, then
 * notifies the adapter.
 */
package com.sollador.androidcommons.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.TicketPricesAdapter;
import com.sollador.androidcommons.domain.TicketTypeItem;
import com.sollador.androidcommons.dto.TicketPriceDTO;
import com.sollador.androidcommons.finder.TicketPriceFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;

public class TicketPricesFragment extends BaseFragment {
	private final List<TicketTypeItem> rows = new ArrayList<TicketTypeItem>();
	private TicketPricesAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Ticket Types");
		// The theater ID comes from the fragment arguments and is passed straight to the task.
		String movieTheaterID = getArguments().getString("movieTheaterID");

		View view = inflater.inflate(R.layout.ticket_prices, container, false);

		adapter = new TicketPricesAdapter(getActivity(), rows);
		StickyListHeadersListView stickyList = (StickyListHeadersListView) view
				.findViewById(R.id.listing);

		stickyList.setFastScrollEnabled(true);
		stickyList.setAdapter(adapter);

		// Runs on every view creation, so coming back to this screen reloads the prices.
		new RefreshDataTask(movieTheaterID).execute();

		return view;
	}

	private class RefreshDataTask extends ListAsyncTask<TicketTypeItem> {
		private final String movieTheaterID;

		public RefreshDataTask(String movieTheaterID) {
			super(getActivity());

			this.movieTheaterID = movieTheaterID;
		}

		@Override
		protected String[] doInBackground(Void... args) {
			try {
				TicketPriceFinder finder = new TicketPriceFinder();
				String serviceURL = getActivity().getString(R.string.serviceURL);
				List<TicketTypeItem> retrievedRows = new ArrayList<TicketTypeItem>();

				int sectionID = 0;

				// Each price entry becomes three rows, Active Duty, Adult and Child, sharing its
				// title and section ID; e.g. two entries give six rows with section IDs 0, 0, 0,
				// 1, 1, 1.
				for (TicketPriceDTO data : finder.findPrices(serviceURL, movieTheaterID)) {
					TicketTypeItem item = new TicketTypeItem();
					item.setSectionTitle(data.getTitle());
					item.setTitle("Active Duty");
					item.setSectionID(sectionID);
					item.setPrice(data.getActiveDutyTicketPrice());

					retrievedRows.add(item);

					TicketTypeItem adultItem = new TicketTypeItem();
					adultItem.setSectionTitle(data.getTitle());
					adultItem.setTitle("Adult");
					adultItem.setSectionID(sectionID);
					adultItem.setPrice(data.getAdultTicketPrice());

					retrievedRows.add(adultItem);

					TicketTypeItem childItem = new TicketTypeItem();
					childItem.setSectionTitle(data.getTitle());
					childItem.setTitle("Child");
					childItem.setSectionID(sectionID);
					childItem.setPrice(data.getChildTicketPrice());

					retrievedRows.add(childItem);

					sectionID++;
				}

				setRetrievedRows(retrievedRows);
			} catch (Throwable t) {
				// Any failure is stored with setException and logged, and the rows collected so
				// far are not passed to setRetrievedRows.
				setException(t);
				Logger.e("", "", t);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object values) {
			// The list the adapter reads is emptied and handed to the inherited updateRows before
			// the adapter is told to redraw.
			rows.clear();
			updateRows(rows);

			adapter.notifyDataSetChanged();

			super.onPostExecute(values);
		}
	}
}

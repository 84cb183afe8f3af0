/*
 * Shows a theater's showtimes grouped by date in a sticky-header list, loading them from
 * ShowtimeFinder the first time the fragment resumes with no rows. RefreshDataTask turns each
 * date's movies into ShowtimeItem rows that share a section ID. Its onPostExecute refills the
 * shared rows list the adapter reads. When the fetch yields nothing, the screen pops itself off
 * the back stack and opens ProgramDetailFragment for the same theater instead.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.adapter.ShowtimesAdapter;
import com.sollador.androidcommons.domain.ShowtimeItem;
import com.sollador.androidcommons.dto.ShowtimeDateDTO;
import com.sollador.androidcommons.dto.ShowtimeMovieDTO;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.finder.ShowtimeFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.widget.stickylistheader.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ShowtimesFragment extends BaseFragment {
	private ShowtimesAdapter adapter;
	private static final String THEATER_NAME = "movieTheaterName";
	private final List<ShowtimeItem> rows = new ArrayList<ShowtimeItem>();
	private String theaterID;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// The title falls back to the generic showtimes string when no theater name argument was
		// passed.
		if (getArguments().getString(THEATER_NAME) != null) {
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(getArguments().getString(THEATER_NAME));
		} else {
			((AppCompatActivity) getActivity()).getSupportActionBar()
					.setTitle(R.string.showtimes);
		}

		View view = inflater.inflate(R.layout.showtimes, container, false);
		theaterID = getArguments().getString("movieTheaterID");

		adapter = new ShowtimesAdapter(getActivity(), rows);
		StickyListHeadersListView stickyList = (StickyListHeadersListView) view
				.findViewById(R.id.listing);

		stickyList.setFastScrollEnabled(true);
		stickyList.setAdapter(adapter);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Fetches only when nothing is loaded yet, so returning to this screen reuses the rows
		// already shown.
		if (rows.isEmpty() && !theaterID.isEmpty()) {
			new RefreshDataTask(getActivity(), theaterID).execute();
		}
	}

	private class RefreshDataTask extends ListAsyncTask<ShowtimeItem> {
		private final String movieTheaterID;
		private final Context context;

		RefreshDataTask(Context context, String movieTheaterID) {
			super(getActivity());
			this.movieTheaterID = movieTheaterID;
			this.context = context;
		}

		@Override
		protected String[] doInBackground(Void... args) {
			try {
				ShowtimeFinder finder = new ShowtimeFinder();
				String serviceURL = getActivity().getString(R.string.serviceURL);
				List<ShowtimeItem> retrievedRows = new ArrayList<ShowtimeItem>();
				// Incremented once per date, so every movie on the same date shares one section
				// and header; e.g. three dates give IDs 0, 1 and 2.
				int sectionID = 0;

				for (ShowtimeDateDTO data : finder.findShowtimes(serviceURL,
						movieTheaterID)) {
					for (ShowtimeMovieDTO movie : data.getMovies()) {
						ShowtimeItem item = new ShowtimeItem();
						item.setSectionID(sectionID);
						item.setSectionTitle(data.getTitle());
						item.setTitle(movie.getTitle());
						item.setDescription(movie.getDescription());
						item.setRating(movie.getRating());
						item.setRunningTime(movie.getRunningTime());
						item.setType(movie.getType());

						if (!movie.getRating().isEmpty()) {
							// The rating picks a drawable by name, e.g. rating "PG" looks up
							// "ico_rating_PG".
							item.setImage(ImageFinder.getBitmapFromDrawable(getActivity(),
									"ico_rating_" + movie.getRating()));
						}

						if (movie.getShowTime() != null && !movie.getShowTime().isEmpty()) {
							// The show time is split on a space into time and time of day, e.g.
							// "7:30 PM" gives "7:30" and "PM". A value with a single token makes
							// nextToken throw, which the outer catch records through setException.
							StringTokenizer tokenizer = new StringTokenizer(
									movie.getShowTime(), " ");
							item.setShowTime(tokenizer.nextToken());
							item.setShowTimeOfDay(tokenizer.nextToken());
						}

						retrievedRows.add(item);
					}

					sectionID++;
				}

				setRetrievedRows(retrievedRows);
			} catch (Throwable t) {
				setException(t);
				Logger.e("", "", t);
			}

			return null;
		}
	
		@Override
		protected void onPostExecute(Object values) {
			// The shared list is emptied and handed to the inherited updateRows; the size checks
			// below read it afterwards.
			rows.clear();
			updateRows(rows);

			if (rows.size() == 0) {
				Bundle bundle = new Bundle();
				String[] args = { movieTheaterID };
				bundle.putStringArray("args", args);

				ProgramDetailFragment details = new ProgramDetailFragment();
				details.setArguments(bundle);

				// Popping is skipped when the fragment is detached or the activity is finishing,
				// and an IllegalStateException from the pop is ignored so navigation still
				// happens.
				if (isAdded() && !getActivity().isFinishing()) {
					try {
						getActivity().getSupportFragmentManager().popBackStackImmediate();
					} catch (IllegalStateException e) {

					}
				}

				FragmentHelper.navigate((AppCompatActivity) context, details);
			}

			ShowtimeItem adPlaceHolder = new ShowtimeItem();
			adPlaceHolder.setAdPlaceHolder(true);

			// The ad placeholder is inserted as the third item only when at least two rows exist;
			// e.g. five rows become six, with the placeholder at index 2.
			if (rows.size() >= 2) {
				rows.add(2, adPlaceHolder);
			}

			adapter.notifyDataSetChanged();

			super.onPostExecute(values);
		}
	}
}

/*
 * Lists videos fetched from a web service and routes a tapped video either to a YouTube player
 * activity or to a details fragment. onCreate picks the service URL and sets the title or sends
 * analytics; onCreateView binds an adapter to the shared videos list and starts RefreshDataTask,
 * whose onPostExecute replaces the list contents on the UI thread. The click handler copies the
 * tapped item's fields into a Bundle under VideoDetailsFragment's keys, which either destination
 * reads.
 */
package com.sollador.androidcommons.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.sollador.androidcommons.App;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.YouTubePlayerActivity;
import com.sollador.androidcommons.adapter.VideoListAdapter;
import com.sollador.androidcommons.dto.VideoDTO;
import com.sollador.androidcommons.finder.VideoFinder;
import com.sollador.androidcommons.rest.ListAsyncTask;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends ListFragment {
	public static final String VIDEOS_URL_KEY = "videos_url";
	public static final String PAGE_TITLE = "page_title";

	/**
	 * Backing list shared by the adapter and RefreshDataTask; it is only changed in onPostExecute,
	 * so the adapter sees changes on the UI thread.
	 */
	private final List<VideoDTO> videos = new ArrayList<VideoDTO>();
	private ArrayAdapter<VideoDTO> adapter;

	private String videosURL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b = getArguments();
		// Uses the URL passed in the arguments when present; otherwise it is built from the
		// serviceURL string resource with "/videos" appended.
		videosURL = b != null && b.containsKey(VIDEOS_URL_KEY) ? getArguments().getString(VIDEOS_URL_KEY)
				: getResources().getString(R.string.serviceURL) + "/videos";

		// A supplied page title replaces the action bar title; analytics for "videoList" are sent
		// only when no title is given.
		if (b != null && b.containsKey(PAGE_TITLE)) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(b.getString(PAGE_TITLE));
		} else {
			((App) getActivity().getApplication()).sendAnalytics(this, "videoList");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_fragment, container, false);
		adapter = new VideoListAdapter<VideoDTO>(getActivity(), videos);

		setListAdapter(adapter);
		// A new fetch starts each time the view is created, so returning to this fragment reloads
		// the list.
		new RefreshDataTask().execute();
		return root;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		VideoDTO item = (VideoDTO) getListView().getItemAtPosition(position);

		Bundle bundle = new Bundle();
		bundle.putString(VideoDetailsFragment.TITLE_KEY, item.getTitle());
		bundle.putString(VideoDetailsFragment.URL_KEY, item.getUrl());
		bundle.putString(VideoDetailsFragment.IMAGE_KEY, item.getImage());
		bundle.putString(VideoDetailsFragment.DATE_KEY, item.getDate());
		bundle.putString(VideoDetailsFragment.DESCRIPTION_KEY, item.getDescription());

		// The URL must contain "youtube.com" at an index above zero, which holds for any full URL
		// with a scheme before the host; such URLs go to the player activity with the same extras.
		if (item.getUrl().indexOf("youtube.com") > 0) {
			Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			// Other URLs open VideoDetailsFragment, which reads the Bundle built above.
			Fragment fragment = Fragment.instantiate(getActivity(), VideoDetailsFragment.class.getCanonicalName());
			fragment.setArguments(bundle);
			FragmentHelper.navigate(getFragmentManager(), fragment);
		}
	}

	private class RefreshDataTask extends ListAsyncTask<VideoDTO> {
		RefreshDataTask() {
			super(getActivity());
			// The no-videos message is set here so the base task can use it instead of a generic
			// error text.
			setCustomErrorMessage(getActivity().getString(R.string.no_videos_message));
		}

		@Override
		protected String[] doInBackground(Void... params) {
			try {
				VideoFinder finder = new VideoFinder();
				// The fetched rows are stored on the task instead of being returned, and
				// onPostExecute reads them back.
				setRetrievedRows(finder.findVideos(videosURL));

			} catch (Throwable e) {
				// Failures are recorded on the task and logged; doInBackground still returns null
				// either way.
				setException(e);
				Logger.e("", "", e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The list is cleared and refilled in place, so the adapter built over the same list
			// stays valid.
			videos.clear();
			videos.addAll(getRetrievedRows());
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

	}
}

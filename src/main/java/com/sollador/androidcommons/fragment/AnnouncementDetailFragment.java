/*
 * Shows one announcement as HTML in a WebView. If a notification link is given it is loaded
 * directly; otherwise the announcement's description is fetched by record id and loaded as data.
 * The webView field is shared between onCreateView and the fetch task, which fills it when the
 * fetch is done.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.dto.AnnouncementDetailDTO;
import com.sollador.androidcommons.finder.AnnouncementFinder;
import com.sollador.androidcommons.rest.ItemAsyncTask;
import com.sollador.androidcommons.util.Logger;

public class AnnouncementDetailFragment extends AbstractFragment {

	/**
	 * Set in onCreateView before the task starts, so onPostExecute can load into it.
	 */
	private WebView webView;
	private static final String NOTIFICATION_LINK = "NOTIFICATION_LINK";

	public static AnnouncementDetailFragment newInstance(final String recordID,
			final String notificationLink) {
		Bundle args = new Bundle();
		args.putString("recordID", recordID);
		args.putString(NOTIFICATION_LINK, notificationLink);

		AnnouncementDetailFragment fragment = new AnnouncementDetailFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.html, container, false);

		webView = (WebView) rootView.findViewById(R.id.webView);
        // JavaScript stays off for both the linked page and the fetched HTML.
        webView.getSettings().setJavaScriptEnabled(false);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setAppCacheEnabled(false);

	    String notificationURL = getArguments().getString(NOTIFICATION_LINK);

		String detailID = getArguments().getString("recordID");

		// A non-empty link takes precedence and no fetch is made; a null or empty link falls back
		// to the record id.
		if(notificationURL == null || notificationURL.isEmpty()) {
			new RetrieveDetailTask(getActivity(), detailID).execute();
		} else {
			webView.loadUrl(notificationURL);
		}
        return rootView;
	}

	private class RetrieveDetailTask extends
			ItemAsyncTask<AnnouncementDetailDTO> {
		private final String detailID;

		public RetrieveDetailTask(final Context context, final String detailID) {
			super(context);
			this.detailID = detailID;
		}

		@Override
		protected String[] doInBackground(Void... voids) {
			try {
				setItem(new AnnouncementFinder().getDetail(getResources()
						.getString(R.string.serviceURL), detailID));
			} catch (Throwable t) {
				// The failure is logged and swallowed, and setItem is then never called.
				Logger.e("", "", t);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			try {
				// If getItem returns null, the call on it throws and the catch logs it, leaving
				// the WebView empty.
				AnnouncementDetailDTO announcementDTO = getItem();
				webView.loadData(announcementDTO.getDescription(),
						"text/html", "UTF-8");
			} catch (Exception e) {
				Logger.e("", "", e);
			}
			super.onPostExecute(o);
		}
	}

}

/*
 * Shows one video's details from its fragment arguments: it inflates the detail layout, starts an
 * async download of the preview image, fills the title, description and date text views, and opens
 * the video URL when the image is tapped. All values come from the arguments Bundle under the keys
 * declared here, so a caller must set those keys before the fragment is shown.
 */
package com.sollador.androidcommons.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.navigation.NavigationControllerImpl;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;

public class VideoDetailsFragment extends BaseFragment {

	/**
	 * Argument keys read by this fragment; a caller such as a video list fills the Bundle with
	 * these same constants.
	 */
	public static final String TITLE_KEY = "title";
	public static final String DESCRIPTION_KEY = "description";
	public static final String URL_KEY = "url";
	public static final String IMAGE_KEY = "image";
	public static final String DATE_KEY = "date";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.video_detail_layout, container, false);

		ImageView image = (ImageView) root.findViewById(R.id.videoButton);
		// The image is fetched in the background from the URL under IMAGE_KEY, so the view is
		// returned before the picture appears.
		DownloadNetworkImagesTask loadImageTask =
				new DownloadNetworkImagesTask(image, getArguments().getString(IMAGE_KEY), null);
		loadImageTask.execute();

		// Tablets keep the image's aspect ratio inside the view, while phones stretch it to fill
		// the view's width and height.
		if (NavigationControllerImpl.isTablet(getActivity())) {
			image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		} else {
			image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		((TextView) root.findViewById(R.id.videoTitle)).setText(getArguments().getString(TITLE_KEY));
		((TextView) root.findViewById(R.id.videoDescription)).setText(getArguments().getString(DESCRIPTION_KEY));
		((TextView) root.findViewById(R.id.videoDate)).setText("Date: " + getArguments().getString(DATE_KEY));

		/**
		 * Called upon the OnClick event of the {@code ImageView}. Opens the video
		 * URL from the arguments with an {@code ACTION_VIEW} {@code Intent}.
		 */
		image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The URL is read from the arguments at click time, not when the view is created.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getArguments().getString(URL_KEY))));
			}
		});
		return root;
	}

}

/*
 * Shows one image at a time from the asset folder galleries/<extra>, starting at the index given
 * in the "source" argument and cross-fading between images. onCreateView lists the folder once
 * into imagePaths, and onFling steps imageIndex through that list with wraparound. When the
 * "extras" bundle sets showTitle, the current file name is turned into a caption by formatTitle
 * and updated on every change.
 */
package com.sollador.androidcommons.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.finder.ImageFinder;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * It acts as the ImageSwitcher's view factory and as a gesture listener, and only a fling changes
 * the image.
 */
public class ImageFragment extends BaseFragment implements GestureDetector.OnGestureListener,
		ViewSwitcher.ViewFactory {

	private ImageSwitcher iSwitcher;
	/**
	 * File names in the order AssetManager.list returns them; cleared and refilled on each
	 * onCreateView so a recreated view does not duplicate entries.
	 */
	private final List<String> imagePaths = new ArrayList<String>();
	/**
	 * The position in imagePaths; onFling keeps it between 0 and size - 1.
	 */
	private int imageIndex;
	private String galleryPath;
	private Context context;
	private TextView titleLabel;
	private Boolean showTitle = false;
	/**
	 * The number of leading characters that formatTitle drops; it stays 0 unless the extras supply
	 * it.
	 */
	private Integer titleStartIndex = 0;
	
	private String formatTitle(String title) {
		// Drops the prefix and the last four characters, then turns dashes and underscores into
		// spaces: "02_old-mill.jpg" with a start index of 3 gives "old mill". Names shorter than
		// the start index plus four throw.
		title = title.substring(titleStartIndex, title.length() - 4).replace("-", " ").replace("_", " ");
		return title;
	}
	
	/**
	 * The switcher calls this to create the views it alternates between; each one fills the frame
	 * and keeps its aspect ratio.
	 */
	public View makeView() {
		ImageView iv = new ImageView(this.getActivity());
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iv.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return iv;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.image_layout, container, false);
		// The gallery folder name comes from the "extra" argument.
		this.galleryPath = (String) super.getArguments().get("extra");
		this.iSwitcher = (ImageSwitcher) v.findViewById(R.id.image);
		this.iSwitcher.setFactory(this);
		this.iSwitcher.setInAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_in));
		this.iSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getActivity(),
				android.R.anim.fade_out));
		AssetManager assets = this.getActivity().getApplicationContext().getAssets();
		try {
			this.imagePaths.clear();
			this.imagePaths.addAll(Arrays.asList(assets.list("galleries/" +
				this.galleryPath)));
		} catch (IOException e) {
			// If listing fails the list stays empty, and the get call below then throws.
			Logger.e("", "Problem with image paths.", e);
		}
		this.context = this.getActivity();
		// "source" must be a numeric string within the list's range, or the parse or the lookup
		// fails.
		this.imageIndex = Integer.valueOf(getArguments().getString("source"));
		// Load in the image.
		BitmapDrawable image = new BitmapDrawable(null, ImageFinder.getBitmapFromAsset(context,
				"galleries/" + this.galleryPath + "/" +
				this.imagePaths.get(this.imageIndex)));
		// Replace the image.
		this.iSwitcher.setImageDrawable(image);
		// Check if gallery title should be show.
		Bundle extras = getArguments().getBundle("extras");
		// The extras bundle must be present; without "showTitle" the caption stays hidden.
		if (extras.containsKey("showTitle")) {
			// Any value other than "true", in any letter case, hides the caption.
			showTitle = "true".equalsIgnoreCase(extras.getString("showTitle"));
			if (extras.containsKey("titleStartIndex") &&
				extras.getString("titleStartIndex") != null) { // Note that the value associated with
					// the key 'titleStartIndex' will be null when it's use is optional.
				titleStartIndex = Integer.valueOf(extras.getString("titleStartIndex"));				
			}
		}        
	    /* Find gallery title TextView to set the text of the gallery. */
	    titleLabel = (TextView) v.findViewById(R.id.imageLabel);
	    // When hidden, the label is removed from layout with GONE rather than left empty.
	    if (showTitle) {
	    	// Format title text.
	    	String title = formatTitle(imagePaths.get(imageIndex));
	    	titleLabel.setText(title);
	    }
	    else {
	    	titleLabel.setVisibility(View.GONE);
	    }
		return v;
	}
	
	public boolean onDown(MotionEvent e) {
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A fling that ends left of where it started moves to the next image, and any other moves
		// to the previous one.
		if (e1.getX() - e2.getX() > 0) {
			this.imageIndex++;
		} else {
			this.imageIndex--;
		}
		// Cycle back around if we reach an end point on the number of images.
		if (this.imageIndex < 0) {
			// Going back from the first image shows the last; for example, with 5 images index -1
			// becomes 4.
			this.imageIndex = this.imagePaths.isEmpty() ? 0 : this.imagePaths.size() - 1;
		}
		if (this.imageIndex >= this.imagePaths.size()) {
			// Going forward from the last image wraps to 0; with 5 images, 5 becomes 0.
			this.imageIndex = 0;
		}
		// Load in the image.
		BitmapDrawable image = new BitmapDrawable(null, ImageFinder.getBitmapFromAsset(context,
				"galleries/" + this.galleryPath + "/" +
				this.imagePaths.get(this.imageIndex)));
		// Replace the image.
		this.iSwitcher.setImageDrawable(image);
		if (showTitle) {
			String title = formatTitle(imagePaths.get(imageIndex));
			titleLabel.setText(title);
		}
		// Returns false even though the image was changed.
		return false;
	}

	public void onLongPress(MotionEvent e) {
		// Nothing to implement.
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return true;
	}

	public void onShowPress(MotionEvent e) {
		// Nothing to implement.
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

}

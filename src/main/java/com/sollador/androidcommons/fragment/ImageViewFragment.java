/*
 * Shows one image filling its layout, loaded from the assets for the default blank image and from
 * ImageFinder's cache for any other name.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sollador.androidcommons.finder.ImageFinder;

@SuppressLint("ValidFragment")
public class ImageViewFragment extends AbstractFragment {

    /**
     * Argument key for the image name; onCreateView requires it, or the endsWith call throws.
     */
    public static final String IMAGE_NAME = "image_name";
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        String imageName = arguments.getString(IMAGE_NAME);
        ImageView imageView = new ImageView(getActivity());
        Bitmap image;
        // Any name ending in default_blank.jpg maps to the one asset copy, whatever its prefix.
        if(imageName.endsWith("default_blank.jpg")) {
            image = ImageFinder.getBitmapFromAsset(getActivity(),"location_images/default_blank.jpg");
        }
        else {
            image = ImageFinder.getBitmapFromCache(imageName);
        }
		imageView.setImageDrawable(new BitmapDrawable(getResources(), image));
		// FIT_XY stretches the image to the view's size, so its aspect ratio is not kept.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setLayoutParams(
			new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.addView(imageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
		return layout;
	}
	
}

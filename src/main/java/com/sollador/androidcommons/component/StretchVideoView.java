package com.sollador.androidcommons.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView that fills the given space regardless of the video's aspect
 * ratio, so no black bars appear around it.
 * 
 * The measured dimensions are always taken from the layout params.
 */
public class StretchVideoView extends VideoView {

	public StretchVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StretchVideoView(Context context) {
		super(context);
	}

	public StretchVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A preferred size of 0 ignores the video's own size. An EXACTLY or AT_MOST spec yields
		// the full spec size, and an UNSPECIFIED spec yields 0.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}

package com.sollador.androidcommons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * Sliding drawer whose height is the one its layout gives it (android:handle and android:content
 * name its two children).
 */
@SuppressWarnings("deprecation")
public class FixedHeightSlidingDrawer extends SlidingDrawer {

    public FixedHeightSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

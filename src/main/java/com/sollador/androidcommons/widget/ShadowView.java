package com.sollador.androidcommons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The dimming layer shown over a screen while its sliding drawer is open.
 */
public class ShadowView extends FrameLayout {

    /**
     * Only the layout-inflation constructor exists, so this view is built from XML.
     */
    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

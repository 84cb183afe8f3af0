package com.sollador.androidcommons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that, when expanded, is as tall as all its rows (for use inside a ScrollView).
 */
public class ExpandableHeightGridView extends GridView {

    private boolean expanded;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // A new measure is needed for the changed height rule to take effect.
        requestLayout();
    }

    /**
     * When expanded, the grid ignores the height its parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MEASURED_SIZE_MASK is the largest size a measure spec can carry, so AT_MOST with it lets
        // every row be measured.
        super.onMeasure(widthMeasureSpec, expanded
                ? MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST) : heightMeasureSpec);
    }
}

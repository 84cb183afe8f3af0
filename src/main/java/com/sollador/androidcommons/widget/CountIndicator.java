/*
 * Draws a centred horizontal row of dots, one per item, with the selected dot in white and the
 * rest in half-transparent white. setRadius converts dp to pixels and asks for a new layout,
 * because the measured height depends on the radius. The two count setters only redraw, since the
 * width does not depend on them.
 */
package com.sollador.androidcommons.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator: one dot per item, the selected one opaque.
 */
public class CountIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int numberOfItems;
    private int numberSelected;
    private float radius;

    public CountIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadius(4);
    }

    /**
     * @param radius the dot radius in dp
     */
    public void setRadius(int radius) {
        // Converts dp to pixels, so 4 dp at density 2.0 gives 8 px.
        this.radius = radius * getResources().getDisplayMetrics().density;
        requestLayout();
    }

    public void setNumberOfItems(int numberOfItems) {
        this.numberOfItems = numberOfItems;
        invalidate();
    }

    /**
     * @param numberSelected the selected item, counted from 1
     */
    public void setNumberSelected(int numberSelected) {
        // A value of 0 or above the item count leaves every dot dim.
        this.numberSelected = numberSelected;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the dot diameter rounded up plus vertical padding: radius 8 gives 16 plus
        // padding. resolveSize lets an exact or at-most parent spec override this.
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With n dots the row spans (3n−1) radii from edge to edge. For width 100, n 3 and radius
        // 8, the span is 64, the first centre is 18+8=26, and the centres are 26, 50 and 74.
        super.onDraw(canvas);
        // dots 3 radii apart, centred
        float x = (getWidth() - (3 * numberOfItems - 1) * radius) / 2 + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 1; i <= numberOfItems; i++) {
            // 0x80FFFFFF is white with alpha 0x80, about half opacity.
            paint.setColor(i == numberSelected ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x, y, radius, paint);
            x += 3 * radius;
        }
    }
}

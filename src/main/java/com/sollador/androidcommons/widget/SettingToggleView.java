/*
 * Lays out a horizontal, vertically centred row that holds a single Switch. The switch's own text
 * serves as the label. The label, state and listener calls all go straight to that switch.
 */
package com.sollador.androidcommons.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

/**
 * A setting row: an on/off switch showing its label.
 */
public class SettingToggleView extends LinearLayout {

    private final Switch toggle;

    public SettingToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        toggle = new Switch(context);
        // A width of 0 with weight 1 makes the switch fill the whole row width, so its toggle sits
        // at the right end.
        addView(toggle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLabel(String text) {
        toggle.setText(text);
    }

    /**
     * CompoundButton calls the listener when the state actually changes, so setting the initial
     * state before setOnCheckedChangeListener avoids a callback.
     */
    public void setChecked(boolean checked) {
        toggle.setChecked(checked);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle.setOnCheckedChangeListener(listener);
    }
}

package com.sollador.androidcommons.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Subclasses supply onTimeSet, which receives the picked hour and minute.
 */
abstract class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    private final Date date;

    public TimePickerFragment(Date date) {
        super();
        this.date = date;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // A null date leaves the picker on the current time.
        if (date != null) {
            c.setTime(date);
        }

        // HOUR_OF_DAY (0 to 23) is what TimePickerDialog takes. The 12- or 24-hour display only
        // follows the device setting.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
    }
}

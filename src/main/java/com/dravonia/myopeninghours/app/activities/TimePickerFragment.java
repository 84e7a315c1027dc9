/*
 * A time-picker dialog that opens at a time passed in as a string, or else at the current hour
 * with zero minutes, and hands the chosen time back to its parent fragment as a string.
 * newInstance stores the caller's request code and the optional time string in the arguments;
 * onCreateDialog parses the string with the injected TimeConverter; onTimeSet formats the chosen
 * time and calls the parent fragment's onActivityResult with that request code and TIME_SET. It
 * therefore has to be shown as a child of another fragment.
 */
package com.dravonia.myopeninghours.app.activities;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.dravonia.myopeninghours.app.converters.TimeConverter;
import com.dravonia.myopeninghours.app.various.MyApplication;

import java.util.Calendar;

import javax.inject.Inject;

public class TimePickerFragment extends DialogFragment
        implements TimePickerDialog.OnTimeSetListener {

    public static final String TIME_STR = "time_str";
    /**
     * Result code passed to the parent's onActivityResult when a time is chosen.
     */
    public static final int TIME_SET = 0;
    private static final String OK_CLICKED_REQUEST_CODE_KEY = "OK_CLICKED_REQUEST_CODE";

    @Inject TimeConverter timeConverter;

    public static TimePickerFragment newInstance(
            int okClickedRequestCode,
            String timeStr) {
        TimePickerFragment fragment = new TimePickerFragment();

        Bundle args = new Bundle();
        args.putInt(OK_CLICKED_REQUEST_CODE_KEY, okClickedRequestCode);

        // A null time is simply left out, so onCreateDialog later hands null to the converter.
        if (timeStr != null) {
            args.putString(TIME_STR, timeStr);
        }

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Default to the current hour unless a valid time was passed in
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Minutes start at zero, so at 14:37 with no valid time passed in, the dialog opens at
        // 14:00.
        int minute = 0;

        Bundle args = getArguments();

        if (args != null) {
            String timeStr = getArguments().getString(TIME_STR);
            TimeConverter.Time time = this.timeConverter.stringToTime(timeStr);

            // An invalid or missing time keeps the current-hour default.
            if (time.isValid()) {
                hour = time.getHour();
                minute = time.getMinute();
            }
        }

        return new TimePickerDialog(getActivity(), this,
                                    hour,
                                    minute,
                                    DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Report the chosen time to the parent fragment
        if (view.isShown()) {
            Intent data = new Intent();

            data.putExtra(TIME_STR, this.timeConverter.timeToString(hourOfDay, minute));
            int okClickedRequestCode = getArguments().getInt(OK_CLICKED_REQUEST_CODE_KEY);
            // getParentFragment() is null unless this dialog was shown from a fragment's child
            // fragment manager.
            getParentFragment().onActivityResult(okClickedRequestCode, TIME_SET, data);
            dismiss();
        }
    }
}

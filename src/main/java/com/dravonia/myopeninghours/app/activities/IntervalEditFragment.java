/*
 * Edits one interval: a from time, a to time and a free comment. An incoming interval string is
 * split by IntervalConverter, and each time is parsed by TimeConverter and written onto a picker
 * TextView. Writing a picker also tags it, and that tag is the only record that a time has been
 * chosen. Tapping a picker opens TimePickerFragment with a request code, and its result comes back
 * through onActivityResult. OK needs both pickers tagged, then joins the displayed texts through
 * intervalConverter and passes the string to the host activity, which must implement Callback.
 * Tagged picker texts are saved on recreation and put back in onCreateView.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.converters.IntervalConverter;
import com.dravonia.myopeninghours.app.converters.TimeConverter;
import com.dravonia.myopeninghours.app.dialogs.MyAlertDialog;
import com.dravonia.myopeninghours.app.utils.StringUtils;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class IntervalEditFragment extends Fragment {

    /**
     * Request codes given to TimePickerFragment; onActivityResult uses them to tell which picker
     * the chosen time belongs to.
     */
    private static final int FROM_TIME_DIALOG = 0;
    private static final int TO_TIME_DIALOG = 1;
    private static final String TIME_PICKER = "timePicker";
    private static final String FROM_STR = "from_str";
    private static final String TO_STR = "to_str";
    /**
     * Tag value set by setPickerText. A picker with a null tag has no chosen time, so OK refuses
     * to proceed.
     */
    private static final String TIME_SET_TAG = "time_set";
    private static final String TIME_NOT_SET_TAG = "time_not_set";
    /**
     * Extra key that onActivityResult reads the chosen time string from.
     */
    public static final String TIME_STRING_KEY = "time_str";

    /**
     * Must be implemented by the host activity, because onOk and onCancel cast getActivity() to
     * it.
     */
    public interface Callback {
        void onOk(String intervalStr);
        void onCancel();
    }

    @BindView(R.id.fromTimePicker) TextView fromTimePicker;
    @BindView(R.id.toTimePicker) TextView toTimePicker;
    @BindView(R.id.comment) EditText commentEditText;

    /**
     * Filled in during onCreate, so both converters are ready before onCreateView parses the
     * arguments.
     */
    @Inject IntervalConverter intervalConverter;
    @Inject TimeConverter timeConverter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getActivity().getApplication()).getComponent().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_interval_edit, container, false);
        ButterKnife.bind(this, v);

        Bundle args = getArguments();
        // The arguments are applied only on first creation. After recreation the saved picker
        // texts restore the state instead, and the parsing below does not run again.
        if (args != null && savedInstanceState == null) {
            String intervalStr = args.getString(IntervalEditActivity.INTERVAL_STRING);
            boolean fromTimeValid = false;
            boolean toTimeValid = false;
            final IntervalConverter.Interval interval = intervalConverter.stringToInterval(intervalStr);
            if (interval.isValid()) {
                TimeConverter.Time fromTime = timeConverter.stringToTime(interval.getFromTimeStr());
                if (fromTime.isValid()) {
                    // The picker shows the parsed hour and minute re-formatted by timeToString,
                    // not the raw text from the interval string.
                    setPickerText(fromTimePicker, timeConverter.timeToString(fromTime.getHour(), fromTime.getMinute()));
                    fromTimeValid = true;
                }

                TimeConverter.Time toTime = timeConverter.stringToTime(interval.getToTimeStr());
                if (toTime.isValid()) {
                    setPickerText(toTimePicker, timeConverter.timeToString(toTime.getHour(), toTime.getMinute()));
                    toTimeValid = true;
                }

                String comment = interval.getComment();
                // A blank comment leaves the field untouched, so its hint stays visible.
                if (!StringUtils.isEmptyOrBlank(comment)) {
                    commentEditText.setText(comment);
                }
            }

            // The warning appears only for a non-blank input where at least one time did not
            // parse. A blank input, as when a new interval is added, shows nothing. The container
            // check matters because Snackbar needs a view to attach to.
            if (!StringUtils.isEmptyOrBlank(intervalStr) && (!fromTimeValid || !toTimeValid) && container != null) {
                Snackbar.make(container, R.string.interval_invalid_or_unsupported, Snackbar.LENGTH_LONG).show();
            }
        }

        if (savedInstanceState != null) {
            // if a time picker previously got a time, process it again
            String fromStr = savedInstanceState.getString(FROM_STR);
            if (!StringUtils.isEmptyOrBlank(fromStr)) {
                setPickerText(fromTimePicker, fromStr);
            }

            String toStr = savedInstanceState.getString(TO_STR);
            if (!StringUtils.isEmptyOrBlank(toStr)) {
                setPickerText(toTimePicker, toStr);
            }
        }

        return v;
    }

    @OnClick(R.id.okButton)
    public void onOk() {
        // Both tags must be set. Tags are set only through setPickerText, so a picker that still
        // shows its layout text counts as unset.
        if (fromTimePicker.getTag() == null || toTimePicker.getTag() == null) {
            MyAlertDialog dialog = new MyAlertDialog();
            dialog.setUp(getString(R.string.error), getString(R.string.times_must_be_set));
            dialog.show(getChildFragmentManager(), TIME_NOT_SET_TAG);
            return;
        }

        // The picker texts are taken exactly as displayed, in the format written by timeToString
        // or returned by the time picker.
        String fromTimeStr = fromTimePicker.getText().toString();
        String toTimeStr = toTimePicker.getText().toString();
        String comment = commentEditText.getText().toString();

        ((Callback) getActivity()).onOk(intervalConverter.intervalToString(fromTimeStr, toTimeStr, comment));
    }

    @OnClick(R.id.cancelButton)
    public void onCancel() {
        ((Callback) getActivity()).onCancel();
    }

    /**
     * If the picker already has a time, its text is passed to the dialog as the starting value.
     * Otherwise null is passed.
     */
    private void onSetTime(int requestCode, TextView timePicker) {
        Object tag = timePicker.getTag();
        String initialValue = null;
        if (tag != null && tag.equals(TIME_SET_TAG)) {
            initialValue = timePicker.getText().toString();
        }

        // requestCode travels with the dialog so that onActivityResult can route the chosen time
        // to the right picker.
        DialogFragment newFragment = TimePickerFragment.newInstance(requestCode, initialValue);
        // Shown through the child fragment manager, so the dialog belongs to this fragment rather
        // than to the activity.
        newFragment.show(getChildFragmentManager(), TIME_PICKER);
    }

    /**
     * Text and tag are always set together. The tag is what onOk, onSetTime and
     * onSaveInstanceState check.
     */
    private void setPickerText(TextView picker, String text) {
        picker.setText(text);
        picker.setTag(TIME_SET_TAG);
    }

    @OnClick(R.id.fromTimePicker)
    public void onSetFromTime() {
        onSetTime(FROM_TIME_DIALOG, fromTimePicker);
    }

    @OnClick(R.id.toTimePicker)
    public void onSetToTime() {
        onSetTime(TO_TIME_DIALOG, toTimePicker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FROM_TIME_DIALOG:
            case TO_TIME_DIALOG:
                // Any other result code is ignored; only on TIME_SET does the code read the extra
                // from data.
                if (resultCode == TimePickerFragment.TIME_SET) {
                    String timeStr = data.getStringExtra(TIME_STRING_KEY);
                    TextView picker = requestCode == FROM_TIME_DIALOG ? fromTimePicker : toTimePicker;
                    setPickerText(picker, timeStr);
                }
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only tagged pickers are saved, so after recreation only pickers that really had a time
        // get their text and tag back.
        Object tag = fromTimePicker.getTag();
        if (tag != null) {
            outState.putString(FROM_STR, fromTimePicker.getText().toString());
        }
        tag = toTimePicker.getTag();
        if (tag != null) {
            outState.putString(TO_STR, toTimePicker.getText().toString());
        }

        super.onSaveInstanceState(outState);
    }
}

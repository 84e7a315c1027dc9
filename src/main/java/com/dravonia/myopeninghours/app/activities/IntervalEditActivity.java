/*
 * Hosts IntervalEditFragment so one interval can be edited, and returns the result to whichever
 * activity started this one. An incoming interval string is copied from the launching Intent into
 * the fragment's arguments. The fragment reports back through its Callback: onOk hands the edited
 * string back as a RESULT_OK extra under the same key, and onCancel just closes.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;

public class IntervalEditActivity extends AppCompatActivity implements IntervalEditFragment.Callback {

    public static final String INTERVAL_STRING = "interval_str";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interval_edit);

        // The fragment is created only on first launch, because after recreation the fragment
        // manager restores the existing one together with its saved state.
        if (savedInstanceState == null) {
            IntervalEditFragment intervalEditFragment = new IntervalEditFragment();

            Bundle args = getIntent().getExtras();
            if (args != null) {
                Bundle fragmentArgs = new Bundle();
                // A launch with extras but without this key gives the fragment "" instead of null;
                // a launch with no extras at all leaves the fragment without arguments.
                fragmentArgs.putString(INTERVAL_STRING, args.getString(INTERVAL_STRING, ""));
                intervalEditFragment.setArguments(fragmentArgs);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.time_edit_container, intervalEditFragment)
                    .commit();
        }
    }

    @Override
    public void onOk(String intervalStr) {
        Intent result = new Intent();
        result.putExtra(INTERVAL_STRING, intervalStr);

        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onCancel() {
        // No result is set here, so the caller receives RESULT_CANCELED with no data.
        finish();
    }
}

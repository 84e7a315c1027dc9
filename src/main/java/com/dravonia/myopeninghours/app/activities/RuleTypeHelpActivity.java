/*
 * Shows the rule-type help screen. It places a SimpleFragment into the container of the about
 * layout and tells it which layout to display through its "layout" argument.
 */
package com.dravonia.myopeninghours.app.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;

public class RuleTypeHelpActivity extends AppCompatActivity {
    private static final String FRAGMENT_TAG = "rule_type_help";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup finds the fragment the system restores after recreation, so a rotation
        // does not add a second copy on top of the first.
        if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
            SimpleFragment helpFragment = new SimpleFragment();
            Bundle args = new Bundle();
            args.putInt("layout", R.layout.fragment_help_rule_type);
            helpFragment.setArguments(args);

            fm.beginTransaction().add(R.id.about_container, helpFragment, FRAGMENT_TAG).commit();
        }
    }
}

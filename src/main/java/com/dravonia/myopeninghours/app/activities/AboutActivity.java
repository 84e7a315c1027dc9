/*
 * Shows the about screen by putting a SimpleFragment, given the fragment_about layout id under the
 * "layout" argument, into the about_container view. The fragment is added once and found again by
 * its tag.
 */
package com.dravonia.myopeninghours.app.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;

public class AboutActivity extends AppCompatActivity {

    private static final String FRAGMENT_TAG = "about_app";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment manager re-attaches its fragments when the activity is recreated, so this
        // tag lookup keeps a rotation from stacking a second copy.
        if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            SimpleFragment aboutFragment = new SimpleFragment();
            Bundle args = new Bundle();
            args.putInt("layout", R.layout.fragment_about);
            aboutFragment.setArguments(args);
            fragmentManager.beginTransaction()
                    .add(R.id.about_container, aboutFragment, FRAGMENT_TAG)
                    .commit();
        }
    }
}

/*
 * Shows one place by hosting a PlaceViewFragment, created with the place ID from the launching
 * intent. It also handles the fragment's callbacks: editing starts PlaceEditActivity with that ID,
 * and deleting closes the screen.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dravonia.myopeninghours.app.R;

public class PlaceViewActivity extends AppCompatActivity implements PlaceViewFragment.Callback {

    public static final String PLACE_ID_TAG = "place_id";
    public static final String LOG_TAG = PlaceViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_view);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the one already added.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putLong(PLACE_ID_TAG, getIntent().getExtras().getLong(PLACE_ID_TAG));
            PlaceViewFragment fragment = new PlaceViewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.place_view_container, fragment).commit();
        }
    }

    @Override
    public void onEdit(long id) {
        // Uses this class's PLACE_ID_TAG, which has the same string value that PlaceEditActivity
        // reads its ID under.
        Intent intent = new Intent(this, PlaceEditActivity.class).putExtra(PLACE_ID_TAG, id);
        Log.d(LOG_TAG, "Starting PlaceEditActivity from PlaceViewActivity with place ID " + String.valueOf(id));
        startActivity(intent);
    }

    @Override
    public void onDelete() {
        finish();
    }
}

/*
 * Shows one place's detail screen. It reads a place id from the launching intent and injects a
 * presenter, a tag-list adapter and a loader into this activity. It then wires them to a
 * PlaceViewFragment, either found by tag or newly added. The same id goes to the loader, the
 * presenter and the fragment arguments. The presenter gets the fragment as its view, and the
 * fragment gets the presenter back. Edit and delete requests return through the fragment's
 * Callback: edit opens PlaceEditActivity with the id, and delete finishes this activity.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.dependencies.ActivityModule;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditActivity;
import com.dravonia.myopeninghours.app.various.MyApplication;

import javax.inject.Inject;

public class PlaceViewActivity extends AppCompatActivity implements
        PlaceViewFragment.Callback {

    private static final String PLACE_VIEW_FRAGMENT_TAG = "place_edit";
    public static final String PLACE_ID_TAG = "place_id";

    @Inject
    PlaceViewPresenter placeViewPresenter;

    @Inject
    PlaceViewTagListAdapter placeViewTagListAdapter;

    @Inject
    PlaceViewLoader placeViewLoader;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to happen first, because the wiring at the end of this method reads all
        // three injected fields.
        ActivityModule activityModule = new ActivityModule(this);
        ((MyApplication) getApplication()).getComponent().newActivitySubComponent(activityModule).inject(this);

        setContentView(R.layout.activity_place_view);

        // After re-creation the fragment manager brings back the earlier fragment under this tag,
        // so a new one is added only when none is found.
        PlaceViewFragment fragment = (PlaceViewFragment) getSupportFragmentManager()
                .findFragmentByTag(PLACE_VIEW_FRAGMENT_TAG);

        long placeId = getIntent().getExtras().getLong(PLACE_ID_TAG);

        if (fragment == null) {
            Bundle arguments = new Bundle();
            arguments.putLong(PLACE_ID_TAG, placeId);

            fragment = new PlaceViewFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.place_view_container, fragment, PLACE_VIEW_FRAGMENT_TAG)
                    .commit();
        }

        // This wiring runs on every onCreate, even when the fragment was restored, because a
        // restored fragment is a new instance whose plain presenter and adapter fields start
        // empty.
        fragment.setTagListAdapter(placeViewTagListAdapter);
        placeViewLoader.setPlaceId(placeId);
        placeViewPresenter.setPlaceId(placeId);
        placeViewPresenter.setPlaceViewView(fragment);

        fragment.setPresenter(placeViewPresenter);
    }


    @Override
    public void onEdit(long placeId) {
        Intent intent = new Intent(this, PlaceEditActivity.class)
                .putExtra(PLACE_ID_TAG, placeId);
        startActivity(intent);
    }

    @Override
    public void onDelete() {
        finish();
    }
}

/*
 * Hosts a TagEditFragment and closes itself when the fragment reports save or cancel through its
 * callback. On first creation it passes the tag id extra on to the fragment; after recreation, the
 * restored fragment is kept.
 */
package com.dravonia.myopeninghours.app.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.dravonia.myopeninghours.app.R;

public class TagEditActivity extends AppCompatActivity implements TagEditFragment.Callback {
    public static final String TAG_ID_TAG = "tag_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_edit);

        // A saved state means the fragment manager restores the existing fragment, so adding
        // another would stack two editors.
        if (savedInstanceState == null) {
            TagEditFragment fragment = new TagEditFragment();
            // Without extras, no arguments are set. With extras but no tag id, getLong yields 0,
            // and that value is passed on.
            if (getIntent().getExtras() != null) {
                Bundle bundle = new Bundle();
                bundle.putLong(TAG_ID_TAG, getIntent().getExtras().getLong(TAG_ID_TAG));
                fragment.setArguments(bundle);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.tag_edit_container, fragment).commit();
        }
    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onSave() {
        finish();
    }
}

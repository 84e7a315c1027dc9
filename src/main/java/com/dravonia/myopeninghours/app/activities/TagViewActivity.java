/*
 * Hosts a TagViewFragment for one tag by copying the tag ID from the launching intent into the
 * fragment's arguments, then answers the fragment's callbacks by opening the tag editor or closing
 * itself.
 */
package com.dravonia.myopeninghours.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.dravonia.myopeninghours.app.R;

public class TagViewActivity extends AppCompatActivity implements TagViewFragment.Callback {

    public static final String LOG_TAG = TagViewActivity.class.getSimpleName();

    public static final String TAG_ID_TAG = "tag_id";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tag_view);

        // On recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // The intent must carry extras; if the tag_id key is missing, getLong reads it as 0.
            arguments.putLong(TAG_ID_TAG, getIntent().getExtras().getLong(TAG_ID_TAG));

            TagViewFragment fragment = new TagViewFragment();
            fragment.setArguments(arguments);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tag_view_container, fragment)
                    .commit();
        }
    }

    @Override
    public void onEdit(Long tagId) {
        Intent intent = new Intent(this, TagEditActivity.class).putExtra(TagEditActivity.TAG_ID_TAG, tagId);
        // tagId must be non-null, since toString is called on it.
        Log.d(LOG_TAG, "Starting TagEditActivity from TagViewActivity with tag ID " + tagId.toString());
        startActivity(intent);
    }

    @Override
    public void onDelete() {
        finish();
    }
}

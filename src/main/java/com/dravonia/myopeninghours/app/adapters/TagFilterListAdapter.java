package com.dravonia.myopeninghours.app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.Tag;

import javax.inject.Inject;

/**
 * The labels of the filtered tags above the place list. Each label carries its tag id as its view
 * id and the click listener set here.
 */
@MyActivityScope
public class TagFilterListAdapter extends CursorAdapter {

    @NonNull private final DataStore dataStore;
    private View.OnClickListener onClickListener = null;

    @Inject
    public TagFilterListAdapter(@NonNull FragmentActivity activityContext,
                                @NonNull DataStore dataStore) {
        super(activityContext, null, 0);
        this.dataStore = dataStore;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The label is inflated into the parent; the newly added last child is the label.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.list_item_tag_filter, parent);
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Tag tag = dataStore.getTag(cursor);
        TextView label = (TextView) view;
        label.setText(tag.getName());
        label.setId(tag.getId().intValue());
        label.setOnClickListener(onClickListener);
    }
}

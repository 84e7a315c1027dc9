/*
 * Shows the tags of a place as plain, read-only text rows from a cursor. newView inflates the row
 * layout and keeps its last child as the row. bindView then writes the tag name read through
 * DataStore.getTag.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Tag;

public class PlaceViewTagListAdapter extends CursorAdapter {
    private DataStore dataStore;

    public static class ViewHolder {
        TextView tagTextView;

        public ViewHolder(TextView tagTextView) {
            this.tagTextView = tagTextView;
        }
    }

    public PlaceViewTagListAdapter(Context context, Cursor c, int flags, DataStore dataStore) {
        super(context, c, flags);
        this.dataStore = dataStore;
    }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        LinearLayout root =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.place_view_list_item_tag, parent);
        // The row handed to the list is the inflated root's last child, and its holder is stored
        // as the view tag for bindView.
        TextView tagNameView = (TextView) root.getChildAt(root.getChildCount() - 1);
        tagNameView.setTag(new ViewHolder(tagNameView));
        return tagNameView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        PlaceViewTagListAdapter.ViewHolder viewHolder = (PlaceViewTagListAdapter.ViewHolder) view.getTag();
        // DataStore.getTag reads the tag at the cursor's current row, which CursorAdapter moves to
        // this row's position before calling bindView.
        Tag tag = dataStore.getTag(cursor);
        viewHolder.tagTextView.setText(tag.getName());
    }

}

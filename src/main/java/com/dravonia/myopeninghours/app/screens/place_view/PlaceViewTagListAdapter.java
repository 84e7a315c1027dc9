package com.dravonia.myopeninghours.app.screens.place_view;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.Tag;

import javax.inject.Inject;

/**
 * The ListAdapter that populates the tag ListView on the PlaceView activity.
 */
@MyActivityScope
public class PlaceViewTagListAdapter extends CursorAdapter {

    @NonNull private final DataStore dataStore;

    /**
     * Starts with no cursor, so the list stays empty until a cursor is supplied from outside.
     */
    @Inject
    public PlaceViewTagListAdapter(@NonNull FragmentActivity activityContext,
                                   @NonNull DataStore dataStore) {
        // Flags 0 means no auto-requery and no content observer. New data shows up only when a new
        // cursor is supplied.
        super(activityContext, null, 0);
        this.dataStore = dataStore;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Items are packed in the layout with the LinearLayout acting as a container
        // for various TextViews. Assume the last TextView is the one we declared in
        // the xml as the tag TextView.
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.place_view_list_item_tag, parent);
        // If the layout is reordered so the tag TextView is no longer the last child, this cast
        // fails or binds the wrong view.
        TextView view = (TextView) layout.getChildAt(layout.getChildCount() - 1);
        ViewHolder viewHolder = new ViewHolder(view);
        // The holder is stored on the returned TextView, which is the view bindView() later
        // receives.
        view.setTag(viewHolder);
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The data store maps the cursor row to a Tag, so the cursor's columns must be the ones
        // getTag reads.
        Tag tag = dataStore.getTag(cursor);
        viewHolder.tagTextView.setText(tag.getName());
    }

    public static class ViewHolder {
        final TextView tagTextView;

        public ViewHolder(TextView view) {
            this.tagTextView = view;
        }
    }

}

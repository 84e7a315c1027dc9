/*
 * Shows a cursor of places in a RecyclerView, for one of two lists chosen by itemType. The owner
 * passes each new cursor to swapCursor, which rebinds every row. onBindViewHolder moves the cursor
 * to the row's position and gets the name through dataStore.getPlaceWithOh for places with the
 * tag, or straight from the name column otherwise. Because the id is set as the view id, the one
 * shared click listener can tell rows apart.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;

/**
 * The places of the tag view: those with the tag (place_with_oh columns) or those without it
 * (places columns). In both cursors column 0 is the place id and column 1 its name. Each row has
 * the place id as its view id and carries the click listener.
 */
public class PlaceInTagDetailListAdapter extends RecyclerView.Adapter<PlaceInTagDetailListAdapter.ViewHolder> {

    public enum ItemType {
        PLACE_WITH_TAG,
        PLACE_WITHOUT_TAG
    }

    private static final int ID_COLUMN = 0;
    private static final int NAME_COLUMN = 1;

    private final DataStore dataStore;
    private final ItemType itemType;
    private final View.OnClickListener onClickListener;
    private Cursor cursor = null;

    public PlaceInTagDetailListAdapter(DataStore dataStore, ItemType itemType,
                                       View.OnClickListener onClickListener) {
        this.dataStore = dataStore;
        this.itemType = itemType;
        this.onClickListener = onClickListener;
    }

    /**
     * The old cursor is not closed here, which is left to its owner. A null cursor empties the
     * list through getItemCount.
     */
    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_place_in_tag, parent, false);
        // Every row gets the same listener, and rows are distinguished only by the view id set in
        // onBindViewHolder.
        view.setOnClickListener(onClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position stays within 0 to count - 1 because getItemCount reports the cursor's count.
        cursor.moveToPosition(position);
        String name = itemType == ItemType.PLACE_WITH_TAG
                ? dataStore.getPlaceWithOh(cursor).getName()
                : cursor.getString(NAME_COLUMN);
        holder.nameTextView.setText(name);
        // setId takes an int, so the long id is narrowed. Ids up to Integer.MAX_VALUE come through
        // unchanged.
        holder.nameTextView.setId((int) cursor.getLong(ID_COLUMN));
    }

    @Override
    public int getItemCount() {
        // Before the first swapCursor the cursor is null and the list has 0 rows.
        return cursor == null ? 0 : cursor.getCount();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;

        public ViewHolder(TextView view) {
            super(view);
            this.nameTextView = view;
        }
    }
}

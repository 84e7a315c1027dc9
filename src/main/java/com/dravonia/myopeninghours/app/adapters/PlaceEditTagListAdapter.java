/*
 * Shows tags from a cursor as checkable rows for editing a place, and reports which tags the user
 * ticked. bindView fills each row from DataStore.getTag, stores the tag id as the view's id, and
 * ticks the row if that id is in assignedTagIds. Each bound holder is also appended to
 * viewHolders, and getCheckedTags and getTagInfo read their results from that list.
 * setAssignedTagIds and addAssignedTagId change the remembered ids and re-tick every known row,
 * while rememberCheckedTags copies the current ticks back into that list.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.entities.Tag;
import com.dravonia.myopeninghours.app.screens.place_edit.PlaceEditTagInfo;

import java.util.ArrayList;
import java.util.List;

public class PlaceEditTagListAdapter extends CursorAdapter {
    private static final String LOG_TAG = PlaceEditTagListAdapter.class.getSimpleName();
    private Context context;
    private Resources resources;
    private DataStore dataStore;
    /**
     * Holders collected by bindView. An entry is added on each bind and the list is emptied only
     * in swapCursor, so the same holder can appear more than once.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();
    /**
     * Tag ids to show as ticked. While this is null, bindView leaves each row's checked state as
     * it is.
     */
    private List<Long> assignedTagIds;

    public static class ViewHolder {
        CheckedTextView tagNameCheckedView;

        public ViewHolder(CheckedTextView tagNameCheckedView) {
            this.tagNameCheckedView = tagNameCheckedView;
        }
    }

    public PlaceEditTagListAdapter(Context context, Cursor c, int flags, DataStore dataStore) {
        super(context, c, flags);
        this.context = context;
        this.dataStore = dataStore;
        this.resources = this.context.getResources();
    }
    
    private String getStr(int id) { return resources.getString(id); }

    @Override
    public View newView(Context context, final Cursor cursor, ViewGroup parent) {
        LinearLayout root =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.place_edit_list_item_tag, parent);
        // The row handed to the list is the inflated root's last child, not the root. It carries
        // its holder as the view tag so bindView can find the holder again.
        final CheckedTextView tagNameView = (CheckedTextView) root.getChildAt(root.getChildCount() - 1);
        final ViewHolder viewHolder = new ViewHolder(tagNameView);
        viewHolder.tagNameCheckedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flips the tick in the view only. The change reaches assignedTagIds only
                // through rememberCheckedTags.
                viewHolder.tagNameCheckedView.toggle();
            }
        });
        tagNameView.setTag(viewHolder);
        return tagNameView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();

        Tag tag = dataStore.getTag(cursor);

        viewHolder.tagNameCheckedView.setText(tag.getName());
        // The tag id is kept as the view id so the read-back methods can recover it. For example,
        // tag id 12 becomes view id 12 and is later read back as Long 12.
        viewHolder.tagNameCheckedView.setId(tag.getId().intValue());
        if (assignedTagIds != null) {
            viewHolder.tagNameCheckedView.setChecked(assignedTagIds.contains(tag.getId()));
        }

        viewHolders.add(viewHolder);
    }

    public List<Long> getCheckedTags() {
        List<Long> checkedTagIds = new ArrayList<>();
        for (ViewHolder h: viewHolders) {
            if (h.tagNameCheckedView.isChecked()) {
                // The int view id is widened back to Long so callers get ids of the same type as
                // assignedTagIds.
                checkedTagIds.add(new Long(h.tagNameCheckedView.getId()));
            }
        }
        return checkedTagIds;
    }

    public void rememberCheckedTags() {
        // Takes a snapshot of the current ticks, so that later binds restore what the user chose
        // rather than the earlier assignment.
        assignedTagIds = getCheckedTags();
    }

    public List<PlaceEditTagInfo> getTagInfo() {
        List<PlaceEditTagInfo> infoList = new ArrayList<>();
        for (ViewHolder h: viewHolders) {
            // Each entry pairs the id, the shown name and the current tick of one bound row, in
            // bind order.
            infoList.add(new PlaceEditTagInfo(h.tagNameCheckedView.getId(), h.tagNameCheckedView.getText().toString(), h.tagNameCheckedView.isChecked()));
        }
        return infoList;
    }

    private void updateCheckedState() {
        for (ViewHolder h: viewHolders) {
            // The int id is boxed as a Long because the list holds Longs, and an Integer never
            // equals a Long in contains.
            boolean isAssigned = assignedTagIds.contains(new Long(h.tagNameCheckedView.getId()));
            h.tagNameCheckedView.setChecked(isAssigned);
        }
    }

    public void setAssignedTagIds(List<Long> assignedTagIds) {
        this.assignedTagIds = assignedTagIds;
        updateCheckedState();
    }

    public void addAssignedTagId(Long assignedTagId) {
        // An id that is already present is ignored, so adding through here never puts the same id
        // in twice.
        if (!assignedTagIds.contains(assignedTagId)) {
            assignedTagIds.add(assignedTagId);
            updateCheckedState();
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // Old holders belong to rows of the previous cursor. They are dropped so that the
        // read-back methods only see rows bound from the new cursor.
        viewHolders.clear();
        return super.swapCursor(newCursor);
    }

}

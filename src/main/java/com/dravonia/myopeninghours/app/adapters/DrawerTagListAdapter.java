package com.dravonia.myopeninghours.app.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.Tag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

/**
 * The tag list of the drawer. Each row is a checked text view whose check mark tells whether the
 * tag is in the filter; a tap reports the tag id to the OnClickListener.
 */
@MyActivityScope
public class DrawerTagListAdapter extends CursorAdapter {

  public interface OnClickListener {
    void onClick(Long tagId);
  }

  @NonNull
  private final DataStore dataStore;
  /**
   * Rows bound since the last swapCursor, refreshed when the checked tags change.
   */
  private final List<CheckedTextView> rows = new ArrayList<>();
  private Set<Long> checkedTagIds = new HashSet<>();
  private OnClickListener onClickListener = null;

  @Inject
  public DrawerTagListAdapter(@NonNull FragmentActivity activityContext, @NonNull DataStore dataStore) {
    super(activityContext, null, 0);
    this.dataStore = Preconditions.checkNotNull(dataStore);
  }

  public void setOnClickListener(OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }

  /**
   * The set is copied, so the caller may pass an unmodifiable view.
   */
  public void setCheckedTags(Set<Long> checkedTagIds) {
    this.checkedTagIds = new HashSet<>(checkedTagIds);
  }

  public void update(Set<Long> checkedTagIds) {
    setCheckedTags(checkedTagIds);
    updateCheckedState();
  }

  public void toggleTag(Long tagId) {
    if (!checkedTagIds.remove(tagId)) {
      checkedTagIds.add(tagId);
    }
    updateCheckedState();
  }

  /**
   * True when a tag id of the set is not among the tags of the cursor.
   */
  public boolean isTagIdMissing(Set<Long> tagIds) {
    Set<Long> cursorTagIds = new HashSet<>();
    Cursor cursor = getCursor();
    if (cursor != null && cursor.moveToFirst()) {
      do {
        cursorTagIds.add(dataStore.getTag(cursor).getId());
      } while (cursor.moveToNext());
    }
    return !cursorTagIds.containsAll(tagIds);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    // the item is inflated into the parent, the newly added last child is the row
    ViewGroup root = (ViewGroup) LayoutInflater.from(context)
        .inflate(R.layout.list_item_drawer_tag, parent);
    final CheckedTextView row = (CheckedTextView) root.getChildAt(root.getChildCount() - 1);
    row.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (onClickListener != null) {
          onClickListener.onClick((long) v.getId());
        }
      }
    });
    return row;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    CheckedTextView row = (CheckedTextView) view;
    Tag tag = dataStore.getTag(cursor);
    row.setText(tag.getName());
    // The tag id is the view id, read back by the click listener.
    row.setId(tag.getId().intValue());
    row.setChecked(checkedTagIds.contains(tag.getId()));
    rows.add(row);
  }

  private void updateCheckedState() {
    for (CheckedTextView row : rows) {
      row.setChecked(checkedTagIds.contains((long) row.getId()));
    }
  }

  @Override
  public Cursor swapCursor(Cursor newCursor) {
    rows.clear();
    return super.swapCursor(newCursor);
  }
}

/*
 * Shows tags as checkable rows read from a cursor and tracks which ones are assigned to the edited
 * place. bindView adds each bound row's ViewHolder to viewHolders. getCheckedTags, getTagInfo and
 * updateCheckedState walk only that list, so they see just the rows bound since the last
 * swapCursor, which empties it. assignedTagIds decides the checked state whenever a row is bound.
 * rememberCheckedTags copies the checkbox state shown on screen back into it, and setTags rebuilds
 * both the cursor and the ids from a saved list of PlaceEditTagInfo.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.data.DataStore;
import com.dravonia.myopeninghours.app.dependencies.MyActivityScope;
import com.dravonia.myopeninghours.app.entities.Tag;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

@MyActivityScope
public class PlaceEditTagListAdapter extends CursorAdapter
    implements PlaceEditContract.LoaderTagListAdapter {
  private static final String LOG_TAG = PlaceEditTagListAdapter.class.getSimpleName();
  @NonNull
  private final DataStore dataStore;
  private final List<ViewHolder> viewHolders = new ArrayList<>();
  private List<Long> assignedTagIds = new ArrayList<>();

  /**
   * Creates a new list adapter for the tags, bound to the activity context.
   *
   * @param activityContext the activity the tag list is shown in.
   * @param dataStore used to read the tags from the cursor.
   */
  @Inject
  public PlaceEditTagListAdapter(@NonNull FragmentActivity activityContext, @NonNull DataStore dataStore) {
    // The adapter starts without a cursor and shows nothing until swapCursor is called. Flags of 0
    // register no content observer.
    super(activityContext, null, 0);
    this.dataStore = Preconditions.checkNotNull(dataStore);
  }

  @Override
  public View newView(Context context, final Cursor cursor, ViewGroup parent) {
    // the item is inflated into the parent, the newly added last child is the tag view
    LinearLayout listItem = (LinearLayout) LayoutInflater.from(context)
        .inflate(R.layout.place_edit_list_item_tag, parent);

    // Inflating with a non-null root attaches the layout and returns the root, not the new view.
    // The tag view is therefore taken as the last child of the returned layout.
    final CheckedTextView childToAdd = (CheckedTextView) listItem.getChildAt(listItem.getChildCount() - 1);

    final ViewHolder viewHolder = new ViewHolder(childToAdd);

    // A click only toggles the view. assignedTagIds stays unchanged until rememberCheckedTags
    // copies the state shown on screen into it.
    viewHolder.tagNameCheckedView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        viewHolder.tagNameCheckedView.toggle();
      }
    });


    // Stores the holder on the view so that bindView can get it back without looking the view up
    // again.
    childToAdd.setTag(viewHolder);

    return childToAdd;
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    final ViewHolder viewHolder = (ViewHolder) view.getTag();

    // CursorAdapter moves the cursor to the row's position before calling bindView, so the tag is
    // read from the current row.
    final Tag tag = dataStore.getTag(cursor);

    viewHolder.tagNameCheckedView.setText(tag.getName());
    // The tag id is kept as the view id so getCheckedTags and getTagInfo can read it back. It
    // reads back unchanged only if it fits in an int: id 5 becomes view id 5, then 5L.
    viewHolder.tagNameCheckedView.setId(tag.getId().intValue());

    // The check is taken from assignedTagIds on every bind, so a row that is rebound loses any
    // toggle not yet saved by rememberCheckedTags.
    viewHolder.tagNameCheckedView.setChecked(assignedTagIds.contains(tag.getId()));

    viewHolders.add(viewHolder);
  }

  /**
   * Reads the checkbox state from the bound views, not from assignedTagIds, and returns a new list
   * each time.
   */
  List<Long> getCheckedTags() {
    List<Long> checkedTagIds = new ArrayList<>();

    for (ViewHolder viewHolder : viewHolders) {
      if (viewHolder.tagNameCheckedView.isChecked()) {
        checkedTagIds.add((long) viewHolder.tagNameCheckedView.getId());
      }
    }

    return checkedTagIds;
  }

  /**
   * Saves what is checked on screen so that later rebinds, which read assignedTagIds, keep the
   * user's changes.
   */
  void rememberCheckedTags() {
    this.assignedTagIds = getCheckedTags();
  }

  /**
   * Captures the id, label and check state of each bound row, in the form that setTags takes to
   * restore the list.
   */
  List<PlaceEditTagInfo> getTagInfo() {
    List<PlaceEditTagInfo> tagInfoList = new ArrayList<>();

    for (ViewHolder viewHolder : viewHolders) {
      tagInfoList.add(new PlaceEditTagInfo(
          viewHolder.tagNameCheckedView.getId(),
          viewHolder.tagNameCheckedView.getText().toString(),
          viewHolder.tagNameCheckedView.isChecked())
      );
    }

    return tagInfoList;
  }

  private void updateCheckedState() {
    for (ViewHolder viewHolder : viewHolders) {
      // The int view id is widened to long and boxed to Long. An Integer would never equal the
      // Long elements, so contains would always fail.
      boolean assigned = assignedTagIds.contains((long) viewHolder.tagNameCheckedView.getId());
      viewHolder.tagNameCheckedView.setChecked(assigned);
    }
  }

  /**
   * Sets the ids of the tags assigned to the edited place and updates the checked state of the views.
   *
   * @param assignedTagIds list of tag ids, which are assigned to the place, which is edited.
   */
  @Override
  public void setAssignedTagIds(List<Long> assignedTagIds) {
    // The list is stored as given, not copied. addAssignedTagId and setTags later change it in
    // place, so it must be mutable, and the caller's list changes with it.
    this.assignedTagIds = assignedTagIds;
    updateCheckedState();
  }

  void addAssignedTagId(Long tagId) {
    // An id that is already assigned is ignored, so the list never gets a duplicate entry and the
    // views are not refreshed again.
    if (!assignedTagIds.contains(tagId)) {
      assignedTagIds.add(tagId);
      updateCheckedState();
    }
  }

  public void setTags(List<PlaceEditTagInfo> placeEditTagInfoList) {
    // Clears the current list in place, which is the caller's list if it came from
    // setAssignedTagIds.
    assignedTagIds.clear();

    List<Tag> tagList = new ArrayList<>();

    for (PlaceEditTagInfo placeEditTagInfo : placeEditTagInfoList) {
      tagList.add(new Tag(Long.valueOf(placeEditTagInfo.getId()), placeEditTagInfo.getName()));
      if (placeEditTagInfo.isChecked()) assignedTagIds.add(Long.valueOf(placeEditTagInfo.getId()));
    }

    // swapCursor empties viewHolders, so the updateCheckedState call below finds no views. The new
    // rows get their check state when bindView reads the rebuilt assignedTagIds.
    swapCursor(dataStore.getTagsCursor(tagList));
    updateCheckedState();
  }

  @Override
  public Cursor swapCursor(Cursor newCursor) {
    // Old holders are dropped before the new data arrives, so the aggregate methods never read
    // rows from the previous cursor.
    viewHolders.clear();
    return super.swapCursor(newCursor);
  }

  public static class ViewHolder {
    final CheckedTextView tagNameCheckedView;

    public ViewHolder(CheckedTextView checkedTextView) {
      this.tagNameCheckedView = checkedTextView;
    }
  }
}

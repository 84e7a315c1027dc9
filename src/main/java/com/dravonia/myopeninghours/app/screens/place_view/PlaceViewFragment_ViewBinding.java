/*
 * Binds PlaceViewFragment's view fields to views in an inflated layout by id, and routes clicks on
 * the edit and delete views to editClicked and deleteClicked. All lookups happen in the
 * constructor. Each uses a required-view helper that fails when the id is missing or the view has
 * the wrong type, with a message naming the field. unbind reverses this: it clears the fragment's
 * fields, removes both click listeners and drops its own references. unbind can run only once.
 */
package com.dravonia.myopeninghours.app.screens.place_view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class PlaceViewFragment_ViewBinding implements Unbinder {
  private PlaceViewFragment target;

  /**
   * Kept only so that unbind can remove the click listeners these two views were given.
   */
  private View editTvView;
  private View deleteTvView;

  @UiThread
  public PlaceViewFragment_ViewBinding(final PlaceViewFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'editClicked'");
    target.editTv = Utils.castView(view, R.id.edit_tv, "field 'editTv'", TextView.class);
    editTvView = view;
    // A DebouncingOnClickListener ignores clicks arriving right after one it just handled, so a
    // quick double tap calls editClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_tv, "field 'deleteTv' and method 'deleteClicked'");
    target.deleteTv = Utils.castView(view, R.id.delete_tv, "field 'deleteTv'", TextView.class);
    deleteTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteClicked();
      }
    });
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.tagNameTextView, "field 'nameTextView'", TextView.class);
    target.ohTextView = Utils.findRequiredViewAsType(source, R.id.ohTextView, "field 'ohTextView'", TextView.class);
    target.notesTextView = Utils.findRequiredViewAsType(source, R.id.notesTextView, "field 'notesTextView'", TextView.class);
    target.thisWeekGrid = Utils.findRequiredViewAsType(source, R.id.this_week_grid, "field 'thisWeekGrid'", GridLayout.class);
    target.nextWeekGrid = Utils.findRequiredViewAsType(source, R.id.next_week_grid, "field 'nextWeekGrid'", GridLayout.class);
    target.thisWeekTitle = Utils.findRequiredViewAsType(source, R.id.ohThisWeekTitle, "field 'thisWeekTitle'", TextView.class);
    target.nextWeekTitle = Utils.findRequiredViewAsType(source, R.id.ohNextWeekTitle, "field 'nextWeekTitle'", TextView.class);
    target.tagListTitle = Utils.findRequiredViewAsType(source, R.id.tagsLabel, "field 'tagListTitle'", TextView.class);
    target.tagListLayout = Utils.findRequiredViewAsType(source, R.id.place_view_tag_list, "field 'tagListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceViewFragment target = this.target;
    // A second call finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTv = null;
    target.deleteTv = null;
    target.nameTextView = null;
    target.ohTextView = null;
    target.notesTextView = null;
    target.thisWeekGrid = null;
    target.nextWeekGrid = null;
    target.thisWeekTitle = null;
    target.nextWeekTitle = null;
    target.tagListTitle = null;
    target.tagListLayout = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the fragment.
    editTvView.setOnClickListener(null);
    editTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
  }
}

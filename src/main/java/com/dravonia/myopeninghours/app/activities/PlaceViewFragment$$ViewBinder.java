/*
 * Binds the fragment's view fields to views found in a layout, and sends clicks on the edit and
 * delete views to the fragment's editClicked and deleteClicked. bind does no lookups itself; it
 * returns an InnerUnbinder whose constructor finds every view. The unbinder keeps the target and
 * both clicked views so that unbind can null the eleven fields and detach both listeners. unbind
 * may run once per binding; a second call finds target null and throws.
 */
package com.dravonia.myopeninghours.app.activities;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravonia.myopeninghours.app.R;

public class PlaceViewFragment$$ViewBinder<T extends PlaceViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Every lookup runs right away in the constructor, so a missing required view fails at bind
    // time rather than at first use.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PlaceViewFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the click listener set on this view; view2131558564 does the
     * same for the delete view.
     */
    private View view2131558565;

    private View view2131558564;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The description names both the field and the click method because this one view serves
      // both, and it is what an error reports if the view is absent.
      view = finder.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'editClicked'");
      target.editTv = finder.castView(view, R.id.edit_tv, "field 'editTv'");
      view2131558565 = view;
      // The debouncing listener drops a click that comes while an earlier one in the same frame is
      // still pending, so a quick double tap calls editClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.editClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.delete_tv, "field 'deleteTv' and method 'deleteClicked'");
      target.deleteTv = finder.castView(view, R.id.delete_tv, "field 'deleteTv'");
      view2131558564 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteClicked();
        }
      });
      // Views without a click handler are found and cast in one step, and no reference is kept
      // because unbind only has to null their fields.
      target.nameTextView = finder.findRequiredViewAsType(source, R.id.tagNameTextView, "field 'nameTextView'", TextView.class);
      target.ohTextView = finder.findRequiredViewAsType(source, R.id.ohTextView, "field 'ohTextView'", TextView.class);
      target.notesTextView = finder.findRequiredViewAsType(source, R.id.notesTextView, "field 'notesTextView'", TextView.class);
      target.thisWeekGrid = finder.findRequiredViewAsType(source, R.id.this_week_grid, "field 'thisWeekGrid'", GridLayout.class);
      target.nextWeekGrid = finder.findRequiredViewAsType(source, R.id.next_week_grid, "field 'nextWeekGrid'", GridLayout.class);
      target.thisWeekTitle = finder.findRequiredViewAsType(source, R.id.ohThisWeekTitle, "field 'thisWeekTitle'", TextView.class);
      target.nextWeekTitle = finder.findRequiredViewAsType(source, R.id.ohNextWeekTitle, "field 'nextWeekTitle'", TextView.class);
      target.tagListTitle = finder.findRequiredViewAsType(source, R.id.tagsLabel, "field 'tagListTitle'", TextView.class);
      target.tagListLayout = finder.findRequiredViewAsType(source, R.id.place_view_tag_list, "field 'tagListLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran for this binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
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

      // Clearing the listeners drops the anonymous listeners that hold the target, so the views no
      // longer reach the fragment.
      view2131558565.setOnClickListener(null);
      view2131558565 = null;
      view2131558564.setOnClickListener(null);
      view2131558564 = null;

      this.target = null;
    }
  }
}

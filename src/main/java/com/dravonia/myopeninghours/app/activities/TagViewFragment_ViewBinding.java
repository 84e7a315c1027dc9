/*
 * Binds the views of a TagViewFragment's layout to its fields and wires the edit and delete labels
 * to the fragment's click handlers, then undoes all of it in unbind. The constructor looks up each
 * view by ID in the given root and fails fast if one is absent or of the wrong type. It keeps the
 * two clickable views so their listeners can be detached later.
 */
package com.dravonia.myopeninghours.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class TagViewFragment_ViewBinding implements Unbinder {
  private TagViewFragment target;

  private View editTvView;

  private View deleteTvView;

  @UiThread
  public TagViewFragment_ViewBinding(final TagViewFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no edit_tv view; the description string names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'editTv' and method 'editClicked'");
    target.editTv = Utils.castView(view, R.id.edit_tv, "field 'editTv'", TextView.class);
    editTvView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap calls editClicked once.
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
    target.placesWithTagList = Utils.findRequiredViewAsType(source, R.id.places_with_tag, "field 'placesWithTagList'", RecyclerView.class);
    target.noPlacesWithTagTextView = Utils.findRequiredViewAsType(source, R.id.no_places_with_tag_tv, "field 'noPlacesWithTagTextView'", TextView.class);
    target.placesWithoutTagList = Utils.findRequiredViewAsType(source, R.id.places_without_tag, "field 'placesWithoutTagList'", RecyclerView.class);
    target.noPlacesWithoutTagTextView = Utils.findRequiredViewAsType(source, R.id.no_places_without_tag_tv, "field 'noPlacesWithoutTagTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagViewFragment target = this.target;
    // A second call to unbind lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTv = null;
    target.deleteTv = null;
    target.nameTextView = null;
    target.placesWithTagList = null;
    target.noPlacesWithTagTextView = null;
    target.placesWithoutTagList = null;
    target.noPlacesWithoutTagTextView = null;

    // The listeners are removed so the views no longer reach the fragment through the anonymous
    // listener classes.
    editTvView.setOnClickListener(null);
    editTvView = null;
    deleteTvView.setOnClickListener(null);
    deleteTvView = null;
  }
}

/*
 * Binds the fragment's view fields, two click handlers and the filtering string to a layout root,
 * and undoes this in unbind. The constructor looks up each view by id and fails at once if one is
 * missing or has the wrong type. It keeps the two clickable buttons so unbind can detach their
 * listeners. unbind works once; a second call throws.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;
import com.wefika.flowlayout.FlowLayout;

public class PlaceListFragment_ViewBinding implements Unbinder {
  private PlaceListFragment target;

  /**
   * Kept only so unbind can remove the listeners; the fragment has no field for these buttons.
   */
  private View disableTagFilterButtonView;
  private View disableOpenFilterButtonView;

  @UiThread
  public PlaceListFragment_ViewBinding(final PlaceListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, quoting the field name, when the id is
    // absent or the view is not of the given class.
    target.placeList = Utils.findRequiredViewAsType(source, R.id.place_list, "field 'placeList'", RecyclerView.class);
    target.tagFilterInfo = Utils.findRequiredView(source, R.id.places_tag_filter_active_info, "field 'tagFilterInfo'");
    target.openFilterInfo = Utils.findRequiredView(source, R.id.places_open_filter_active_info, "field 'openFilterInfo'");
    target.tagFilterList = Utils.findRequiredViewAsType(source, R.id.tagFilterList, "field 'tagFilterList'", FlowLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.place_list_progress_bar, "field 'progressBar'", ContentLoadingProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.disable_tag_filter_button, "method 'onDisableTagFilterButtonClick'");
    disableTagFilterButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableTagFilterButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_open_filter_button, "method 'onDisableOpenFilterButtonClick'");
    disableOpenFilterButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDisableOpenFilterButtonClick();
      }
    });

    // The string is resolved from the layout root's context, so it follows that context's
    // resources and configuration.
    Context context = source.getContext();
    target.filteringStr = context.getResources().getString(R.string.filtering);
  }

  @CallSuper
  @Override
  public void unbind() {
    PlaceListFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeList = null;
    target.tagFilterInfo = null;
    target.openFilterInfo = null;
    target.tagFilterList = null;
    target.progressBar = null;

    // Removing the listeners stops the button views from holding the anonymous listeners, and
    // through them the fragment.
    disableTagFilterButtonView.setOnClickListener(null);
    disableTagFilterButtonView = null;
    disableOpenFilterButtonView.setOnClickListener(null);
    disableOpenFilterButtonView = null;
  }
}

/*
 * Binds the four TextView fields of the compact list ViewHolder by looking up each required view
 * id in the item view, and sets them back to null on unbind. The lookup fails if a required id is
 * missing from the layout.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class PlaceListCompactAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaceListCompactAdapter.ViewHolder target;

  @UiThread
  public PlaceListCompactAdapter$ViewHolder_ViewBinding(PlaceListCompactAdapter.ViewHolder target, View source) {
    this.target = target;

    target.placeNameView = Utils.findRequiredViewAsType(source, R.id.place_item_name, "field 'placeNameView'", TextView.class);
    target.statePlusRemainingView = Utils.findRequiredViewAsType(source, R.id.place_opening_state_plus_remaining, "field 'statePlusRemainingView'", TextView.class);
    target.todayTitle = Utils.findRequiredViewAsType(source, R.id.place_today_title, "field 'todayTitle'", TextView.class);
    target.todayOpeningHours = Utils.findRequiredViewAsType(source, R.id.place_today_opening_hours, "field 'todayOpeningHours'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceListCompactAdapter.ViewHolder target = this.target;
    // The target is set to null on the first unbind, so calling unbind a second time throws
    // instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeNameView = null;
    target.statePlusRemainingView = null;
    target.todayTitle = null;
    target.todayOpeningHours = null;
  }
}

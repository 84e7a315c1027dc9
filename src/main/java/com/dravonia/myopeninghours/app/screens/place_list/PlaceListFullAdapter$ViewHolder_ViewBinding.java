/*
 * Attaches the seven TextViews of one place row to its ViewHolder fields by id, and clears them on
 * unbind. Every lookup is required, so a row layout that lacks one of these ids, or uses a
 * non-TextView for one, throws while binding. There are no click handlers here; the adapter sets
 * row clicks on the item view.
 */
package com.dravonia.myopeninghours.app.screens.place_list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class PlaceListFullAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PlaceListFullAdapter.ViewHolder target;

  @UiThread
  public PlaceListFullAdapter$ViewHolder_ViewBinding(PlaceListFullAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the row layout lacks this id or it is not a
    // TextView.
    target.placeNameView = Utils.findRequiredViewAsType(source, R.id.place_item_name, "field 'placeNameView'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.place_opening_state, "field 'stateView'", TextView.class);
    target.stateRemainingView = Utils.findRequiredViewAsType(source, R.id.place_opening_state_remaining, "field 'stateRemainingView'", TextView.class);
    target.todayOpeningHours = Utils.findRequiredViewAsType(source, R.id.place_today_opening_hours, "field 'todayOpeningHours'", TextView.class);
    target.tomorrowOpeningHours = Utils.findRequiredViewAsType(source, R.id.place_tomorrow_opening_hours, "field 'tomorrowOpeningHours'", TextView.class);
    target.todayTitle = Utils.findRequiredViewAsType(source, R.id.place_today_title, "field 'todayTitle'", TextView.class);
    target.tomorrowTitle = Utils.findRequiredViewAsType(source, R.id.place_tomorrow_title, "field 'tomorrowTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PlaceListFullAdapter.ViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeNameView = null;
    target.stateView = null;
    target.stateRemainingView = null;
    target.todayOpeningHours = null;
    target.tomorrowOpeningHours = null;
    target.todayTitle = null;
    target.tomorrowTitle = null;
  }
}

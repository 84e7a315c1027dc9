/*
 * Fills the seven TextView fields of PlaceListAdapter.ViewHolder by looking up their resource ids
 * in the source view through Butter Knife's Finder. The fields stay set until unbind clears them.
 */
package com.dravonia.myopeninghours.app.adapters;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravonia.myopeninghours.app.R;

// Generated code from Butter Knife. Do not modify!
public class PlaceListAdapter$ViewHolder$$ViewBinder<T extends PlaceListAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Unbinder holds the target, so that it can later clear the same holder's fields.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PlaceListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The required lookup fails if the id is missing or the view is not a TextView. The quoted
      // field name is used in that failure message.
      target.placeNameView = finder.findRequiredViewAsType(source, R.id.place_item_name, "field 'placeNameView'", TextView.class);
      target.stateView = finder.findRequiredViewAsType(source, R.id.place_opening_state, "field 'stateView'", TextView.class);
      target.stateRemainingView = finder.findRequiredViewAsType(source, R.id.place_opening_state_remaining, "field 'stateRemainingView'", TextView.class);
      target.todayOpeningHours = finder.findRequiredViewAsType(source, R.id.place_today_opening_hours, "field 'todayOpeningHours'", TextView.class);
      target.tomorrowOpeningHours = finder.findRequiredViewAsType(source, R.id.place_tomorrow_opening_hours, "field 'tomorrowOpeningHours'", TextView.class);
      target.todayTitle = finder.findRequiredViewAsType(source, R.id.place_today_title, "field 'todayTitle'", TextView.class);
      target.tomorrowTitle = finder.findRequiredViewAsType(source, R.id.place_tomorrow_title, "field 'tomorrowTitle'", TextView.class);
    }

    /**
     * Nulls every bound field and then drops the target, so a second call hits the check below and
     * throws instead of running twice.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.placeNameView = null;
      target.stateView = null;
      target.stateRemainingView = null;
      target.todayOpeningHours = null;
      target.tomorrowOpeningHours = null;
      target.todayTitle = null;
      target.tomorrowTitle = null;

      this.target = null;
    }
  }
}

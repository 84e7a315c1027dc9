/*
 * Looks up the home screen's views under a root view, stores them in the activity's fields, and
 * routes clicks on the floating button to the activity's onFabClick. The constructor does all of
 * the binding in one pass. unbind later clears each of those fields and the button's listener. An
 * instance can be unbound only once, because the first call nulls target and a second call then
 * throws. The button view is kept in its own field so that unbind can detach its listener.
 */
package com.dravonia.myopeninghours.app.screens.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  private View itemsFabView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.pager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_home_toolbar, "field 'toolbar'", Toolbar.class);
    target.drawerTagList = Utils.findRequiredViewAsType(source, R.id.drawer_tag_list, "field 'drawerTagList'", LinearLayout.class);
    target.nvMenu = Utils.findRequiredViewAsType(source, R.id.navigation_view_menu, "field 'nvMenu'", NavigationView.class);
    target.noTagsLabel = Utils.findRequiredViewAsType(source, R.id.drawer_tag_list_no_tags, "field 'noTagsLabel'", TextView.class);
    target.calendarInfoContainer = Utils.findRequiredViewAsType(source, R.id.calendar_info_container, "field 'calendarInfoContainer'", GridLayout.class);
    target.calendarTodayTitle = Utils.findRequiredViewAsType(source, R.id.calendar_today_title, "field 'calendarTodayTitle'", TextView.class);
    target.calendarTodayInfo = Utils.findRequiredViewAsType(source, R.id.calendar_today_info, "field 'calendarTodayInfo'", TextView.class);
    target.calendarTomorrowTitle = Utils.findRequiredViewAsType(source, R.id.calendar_tomorrow_title, "field 'calendarTomorrowTitle'", TextView.class);
    target.calendarTomorrowInfo = Utils.findRequiredViewAsType(source, R.id.calendar_tomorrow_info, "field 'calendarTomorrowInfo'", TextView.class);
    target.coordinator = Utils.findRequiredViewAsType(source, R.id.content_layout_coordinator, "field 'coordinator'", CoordinatorLayout.class);
    // The button is needed only as a plain View, since it is bound to a method and not to a field.
    // It is kept in itemsFabView so unbind can reach it again.
    view = Utils.findRequiredView(source, R.id.items_fab, "method 'onFabClick'");
    itemsFabView = view;
    // The debouncing listener ignores a click that arrives right after another one, so a quick
    // double tap does not call onFabClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target doubles as the bound-or-not flag: it is cleared on the first call, so a repeat call
    // fails here before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
    target.drawerLayout = null;
    target.toolbar = null;
    target.drawerTagList = null;
    target.nvMenu = null;
    target.noTagsLabel = null;
    target.calendarInfoContainer = null;
    target.calendarTodayTitle = null;
    target.calendarTodayInfo = null;
    target.calendarTomorrowTitle = null;
    target.calendarTomorrowInfo = null;
    target.coordinator = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the button
    // no longer keeps the unbound activity reachable.
    itemsFabView.setOnClickListener(null);
    itemsFabView = null;
  }
}

/*
 * Connects a RuleEditFragment to its inflated layout. The constructor looks up eighteen views
 * inside the given root view and stores them in the fragment's fields: seven weekday checkboxes,
 * seven weekday labels, the interval list, the closed text and two rule-type radio buttons. It
 * then wires eight clickable views to the fragment's handler methods. unbind reverses this exactly
 * once, nulling the fragment fields and detaching each listener. The target and the eight
 * clickable views are held between the two calls, so the constructor comes first and unbind may
 * follow at most once.
 */
package com.dravonia.myopeninghours.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class RuleEditFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It also acts as the flag that makes a second unbind throw.
   */
  private RuleEditFragment target;

  /**
   * Each clickable view is kept only so that unbind can remove the listener set on it. The
   * fragment holds no field for these eight views.
   */
  private View okTvView;

  private View cancelTvView;

  private View addIntervalView;

  private View addIntervalManualView;

  private View workingDaysButtonView;

  private View everyDayButtonView;

  private View daysResetButtonView;

  private View ruleTypeHelpBtnView;

  /**
   * Must run on the UI thread, with source being the root view that contains every id below. A
   * missing id, or a view of another type, makes the lookup fail here rather than later inside the
   * fragment.
   */
  @UiThread
  public RuleEditFragment_ViewBinding(final RuleEditFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn. Only its value right after each lookup matters.
    View view;
    target.mondayCheckBox = Utils.findRequiredViewAsType(source, R.id.mondayCheckbox, "field 'mondayCheckBox'", CheckBox.class);
    target.tuesdayCheckBox = Utils.findRequiredViewAsType(source, R.id.tuesdayCheckbox, "field 'tuesdayCheckBox'", CheckBox.class);
    target.wednesdayCheckBox = Utils.findRequiredViewAsType(source, R.id.wednesdayCheckbox, "field 'wednesdayCheckBox'", CheckBox.class);
    target.thursdayCheckBox = Utils.findRequiredViewAsType(source, R.id.thursdayCheckbox, "field 'thursdayCheckBox'", CheckBox.class);
    target.fridayCheckBox = Utils.findRequiredViewAsType(source, R.id.fridayCheckbox, "field 'fridayCheckBox'", CheckBox.class);
    target.saturdayCheckBox = Utils.findRequiredViewAsType(source, R.id.saturdayCheckbox, "field 'saturdayCheckBox'", CheckBox.class);
    target.sundayCheckBox = Utils.findRequiredViewAsType(source, R.id.sundayCheckbox, "field 'sundayCheckBox'", CheckBox.class);
    target.mondayTextView = Utils.findRequiredViewAsType(source, R.id.mondayTextView, "field 'mondayTextView'", TextView.class);
    target.tuesdayTextView = Utils.findRequiredViewAsType(source, R.id.tuesdayTextView, "field 'tuesdayTextView'", TextView.class);
    target.wednesdayTextView = Utils.findRequiredViewAsType(source, R.id.wednesdayTextView, "field 'wednesdayTextView'", TextView.class);
    target.thursdayTextView = Utils.findRequiredViewAsType(source, R.id.thursdayTextView, "field 'thursdayTextView'", TextView.class);
    target.fridayTextView = Utils.findRequiredViewAsType(source, R.id.fridayTextView, "field 'fridayTextView'", TextView.class);
    target.saturdayTextView = Utils.findRequiredViewAsType(source, R.id.saturdayTextView, "field 'saturdayTextView'", TextView.class);
    target.sundayTextView = Utils.findRequiredViewAsType(source, R.id.sundayTextView, "field 'sundayTextView'", TextView.class);
    target.intervalList = Utils.findRequiredViewAsType(source, R.id.intervalList, "field 'intervalList'", LinearLayout.class);
    target.closedText = Utils.findRequiredViewAsType(source, R.id.closedText, "field 'closedText'", TextView.class);
    target.normalType = Utils.findRequiredViewAsType(source, R.id.normalType, "field 'normalType'", RadioButton.class);
    target.joinType = Utils.findRequiredViewAsType(source, R.id.joinType, "field 'joinType'", RadioButton.class);
    // A click target only needs to be a View, so the untyped lookup is used. The quoted string
    // names the handler in the error if the id is absent.
    view = Utils.findRequiredView(source, R.id.ok_tv, "method 'onOk'");
    okTvView = view;
    // The debouncing listener lets a rapid double tap reach onOk only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'onCancel'");
    cancelTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.addInterval, "method 'onAddInterval'");
    addIntervalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddInterval();
      }
    });
    view = Utils.findRequiredView(source, R.id.addIntervalManual, "method 'onAddIntervalManual'");
    addIntervalManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAddIntervalManual();
      }
    });
    view = Utils.findRequiredView(source, R.id.workingDaysButton, "method 'onWorkingDaysClick'");
    workingDaysButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWorkingDaysClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.everyDayButton, "method 'onEveryDayClick'");
    everyDayButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onEveryDayClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.daysResetButton, "method 'onDaysReset'");
    daysResetButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDaysReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.ruleTypeHelpBtn, "method 'onRuleTypeHelpClicked'");
    ruleTypeHelpBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onRuleTypeHelpClicked();
      }
    });
  }

  /**
   * A subclass overriding unbind must call this method so that the fragment fields and the
   * listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    RuleEditFragment target = this.target;
    // A second call throws instead of silently doing nothing, because the views were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object stops referring to the fragment even if a later
    // step throws.
    this.target = null;

    // From here on the fragment's view fields are null, so fragment code must not touch them once
    // its view is unbound.
    target.mondayCheckBox = null;
    target.tuesdayCheckBox = null;
    target.wednesdayCheckBox = null;
    target.thursdayCheckBox = null;
    target.fridayCheckBox = null;
    target.saturdayCheckBox = null;
    target.sundayCheckBox = null;
    target.mondayTextView = null;
    target.tuesdayTextView = null;
    target.wednesdayTextView = null;
    target.thursdayTextView = null;
    target.fridayTextView = null;
    target.saturdayTextView = null;
    target.sundayTextView = null;
    target.intervalList = null;
    target.closedText = null;
    target.normalType = null;
    target.joinType = null;

    // Removing each listener drops the anonymous class, which holds the fragment through the final
    // target parameter. Nulling the field then releases the view itself.
    okTvView.setOnClickListener(null);
    okTvView = null;
    cancelTvView.setOnClickListener(null);
    cancelTvView = null;
    addIntervalView.setOnClickListener(null);
    addIntervalView = null;
    addIntervalManualView.setOnClickListener(null);
    addIntervalManualView = null;
    workingDaysButtonView.setOnClickListener(null);
    workingDaysButtonView = null;
    everyDayButtonView.setOnClickListener(null);
    everyDayButtonView = null;
    daysResetButtonView.setOnClickListener(null);
    daysResetButtonView = null;
    ruleTypeHelpBtnView.setOnClickListener(null);
    ruleTypeHelpBtnView = null;
  }
}

/*
 * Looks up each required view in the given root, stores the two time labels and the comment field
 * on the fragment, and attaches debounced click listeners that call onSetFromTime, onSetToTime,
 * onOk and onCancel. The four clicked views are kept in fields so that unbind() can detach their
 * listeners later. unbind() may run only once: it clears target first, so a second call throws at
 * the guard.
 */
package com.dravonia.myopeninghours.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

/**
 * Binds IntervalEditFragment's views and click handlers to its layout, and unbind() reverses that.
 */
public class IntervalEditFragment_ViewBinding implements Unbinder {
  private IntervalEditFragment target;

  private View fromTimePickerView;

  private View toTimePickerView;

  private View okButtonView;

  private View cancelButtonView;

  @UiThread
  public IntervalEditFragment_ViewBinding(final IntervalEditFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is not in source, and the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.fromTimePicker, "field 'fromTimePicker' and method 'onSetFromTime'");
    target.fromTimePicker = Utils.castView(view, R.id.fromTimePicker, "field 'fromTimePicker'", TextView.class);
    fromTimePickerView = view;
    // Debounced so that a quick double tap runs the handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetFromTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.toTimePicker, "field 'toTimePicker' and method 'onSetToTime'");
    target.toTimePicker = Utils.castView(view, R.id.toTimePicker, "field 'toTimePicker'", TextView.class);
    toTimePickerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSetToTime();
      }
    });
    // The comment field has no click handler, so only the fragment's field is set and no view is
    // kept here for unbind.
    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEditText'", EditText.class);
    // The OK and cancel buttons are bound only for their clicks, and the fragment holds no field
    // for them.
    view = Utils.findRequiredView(source, R.id.okButton, "method 'onOk'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancel'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntervalEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means any later unbind call fails at the guard above
    // instead of clearing twice.
    this.target = null;

    target.fromTimePicker = null;
    target.toTimePicker = null;
    target.commentEditText = null;

    // Removing each listener drops the views' reference to the fragment through the anonymous
    // listener classes.
    fromTimePickerView.setOnClickListener(null);
    fromTimePickerView = null;
    toTimePickerView.setOnClickListener(null);
    toTimePickerView = null;
    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

/*
 * Looks up the four widgets of one rule row inside the given row view and stores them in the row
 * object's fields, then clears them on unbind. The target reference is nulled on the first unbind,
 * so each binding can be released only once.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class PlaceEditFragment$RuleRowImpl_ViewBinding implements Unbinder {
  private PlaceEditFragment.RuleRowImpl target;

  @UiThread
  public PlaceEditFragment$RuleRowImpl_ViewBinding(PlaceEditFragment.RuleRowImpl target,
      View source) {
    this.target = target;

    // Each lookup searches only below source, by id and expected widget type, so the fields always
    // belong to this one row.
    target.joinedText = Utils.findRequiredViewAsType(source, R.id.joined_text, "field 'joinedText'", TextView.class);
    target.ruleEditText = Utils.findRequiredViewAsType(source, R.id.rule_text, "field 'ruleEditText'", EditText.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.rule_edit, "field 'editButton'", ImageButton.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.rule_delete, "field 'deleteButton'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceEditFragment.RuleRowImpl target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.joinedText = null;
    target.ruleEditText = null;
    target.editButton = null;
    target.deleteButton = null;
  }
}

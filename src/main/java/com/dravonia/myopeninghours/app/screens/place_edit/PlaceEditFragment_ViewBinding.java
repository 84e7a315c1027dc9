/*
 * Connects ten of PlaceEditFragment's view fields and seven click handlers to views in its
 * inflated layout, and undoes all of it in unbind. Each clickable view is kept in its own field so
 * unbind can remove its listener after the fragment's fields are cleared. Binding happens once, in
 * the constructor. unbind works once; a second call throws because target is already null.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dravonia.myopeninghours.app.R;

public class PlaceEditFragment_ViewBinding implements Unbinder {
  private PlaceEditFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can set each listener back to null.
   */
  private View cancelView;
  private View saveView;
  private View addRuleView;
  private View addRuleManualView;
  private View ohHelpView;
  private View daysHelpView;
  private View addTagView;

  @UiThread
  public PlaceEditFragment_ViewBinding(final PlaceEditFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the handler: the view is found once, cast to TextView
    // for cancelTv, and given the listener. The description names both uses.
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'cancelClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    cancelView = view;
    // The debouncing listener drops further clicks until the first has been processed, so a quick
    // double tap calls cancelClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'saveClicked'");
    target.saveTv = Utils.castView(view, R.id.save_tv, "field 'saveTv'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveClicked();
      }
    });
    // Views with a field but no handler are looked up and typed in a single call.
    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    target.ohEditText = Utils.findRequiredViewAsType(source, R.id.ohEditText, "field 'ohEditText'", EditText.class);
    target.notesEditText = Utils.findRequiredViewAsType(source, R.id.notesEditText, "field 'notesEditText'", EditText.class);
    target.ruleList = Utils.findRequiredViewAsType(source, R.id.ruleList, "field 'ruleList'", LinearLayout.class);
    target.tagListTitle = Utils.findRequiredViewAsType(source, R.id.place_edit_tag_list_title, "field 'tagListTitle'", TextView.class);
    target.tagListLayout = Utils.findRequiredViewAsType(source, R.id.place_edit_tag_list, "field 'tagListLayout'", LinearLayout.class);
    target.missingText = Utils.findRequiredViewAsType(source, R.id.missingText, "field 'missingText'", TextView.class);
    target.noTagsTextView = Utils.findRequiredViewAsType(source, R.id.no_tags_text_view, "field 'noTagsTextView'", TextView.class);
    // These buttons have a handler but no field, so they are found untyped.
    view = Utils.findRequiredView(source, R.id.addRule, "method 'onAddRuleClicked'");
    addRuleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRuleClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.addRuleManual, "method 'onAddRuleManualClicked'");
    addRuleManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddRuleManualClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ohHelpBtn, "method 'ohHelpClicked'");
    ohHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ohHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.daysHelpBtn, "method 'onDaysHelpClicked'");
    daysHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDaysHelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.place_edit_tag_list_add_tag, "method 'onNewTagClicked'");
    addTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNewTagClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaceEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds views from a destroyed layout.
    target.cancelTv = null;
    target.saveTv = null;
    target.nameEditText = null;
    target.ohEditText = null;
    target.notesEditText = null;
    target.ruleList = null;
    target.tagListTitle = null;
    target.tagListLayout = null;
    target.missingText = null;
    target.noTagsTextView = null;

    // Listeners are removed so the views no longer reach the fragment through the click handlers.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    addRuleView.setOnClickListener(null);
    addRuleView = null;
    addRuleManualView.setOnClickListener(null);
    addRuleManualView = null;
    ohHelpView.setOnClickListener(null);
    ohHelpView = null;
    daysHelpView.setOnClickListener(null);
    daysHelpView = null;
    addTagView.setOnClickListener(null);
    addTagView = null;
  }
}

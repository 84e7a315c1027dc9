/*
 * Wires the edit fragment's views to its fields and its click handlers, then undoes that wiring on
 * request. The binder's `bind` creates an `InnerUnbinder`, and that constructor does all the work.
 * It looks up each view in `source` through the `Finder`, casts it into a field of `target`, and
 * for clickable views attaches a `DebouncingOnClickListener` that calls the matching fragment
 * method. `unbind` reverses this: it nulls the fragment's fields, detaches the stored listeners,
 * and drops `target`, so a second call throws.
 */
package com.dravonia.myopeninghours.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.dravonia.myopeninghours.app.R;

public class PlaceEditFragment$$ViewBinder<T extends PlaceEditFragment> implements ViewBinder<T> {
  /**
   * The caller keeps the returned `Unbinder`, which is the only handle for releasing these
   * bindings later.
   */
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps every view that received a click listener, so that `unbind` can detach it. Views bound
   * only to fields are not kept here, because `unbind` reaches them through `target`.
   */
  protected static class InnerUnbinder<T extends PlaceEditFragment> implements Unbinder {
    protected T target;

    private View view2131558545;

    private View view2131558546;

    private View view2131558552;

    private View view2131558553;

    private View view2131558554;

    private View view2131558549;

    private View view2131558557;

    /**
     * `target` is final here so that the anonymous listeners can call into it. The required
     * lookups fail if an id is absent from `source`, so this must run after the layout is
     * inflated.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // `cancel_tv` is both a field and a click source, so the same `View` is cast into the field,
      // stored for unbind, and given a listener.
      view = finder.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'cancelClicked'");
      target.cancelTv = finder.castView(view, R.id.cancel_tv, "field 'cancelTv'");
      view2131558545 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Each accepted click is forwarded to the fragment method with no arguments; the clicked
          // view is ignored.
          target.cancelClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.save_tv, "field 'saveTv' and method 'saveClicked'");
      target.saveTv = finder.castView(view, R.id.save_tv, "field 'saveTv'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.saveClicked();
        }
      });
      // Plain field bindings: the found view is checked against the given class. No listener is
      // attached and no reference is kept here.
      target.nameEditText = finder.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
      target.ohEditText = finder.findRequiredViewAsType(source, R.id.ohEditText, "field 'ohEditText'", EditText.class);
      target.notesEditText = finder.findRequiredViewAsType(source, R.id.notesEditText, "field 'notesEditText'", EditText.class);
      target.ruleList = finder.findRequiredViewAsType(source, R.id.ruleList, "field 'ruleList'", LinearLayout.class);
      target.tagListTitle = finder.findRequiredViewAsType(source, R.id.place_edit_tag_list_title, "field 'tagListTitle'", TextView.class);
      target.tagListLayout = finder.findRequiredViewAsType(source, R.id.place_edit_tag_list, "field 'tagListLayout'", LinearLayout.class);
      target.missingText = finder.findRequiredViewAsType(source, R.id.missingText, "field 'missingText'", TextView.class);
      target.noTagsTextView = finder.findRequiredViewAsType(source, R.id.no_tags_text_view, "field 'noTagsTextView'", TextView.class);
      // Method-only binding: the view is assigned to no fragment field and is kept solely so that
      // `unbind` can remove its listener.
      view = finder.findRequiredView(source, R.id.addRule, "method 'onAddRuleClicked'");
      view2131558552 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddRuleClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.addRuleManual, "method 'onAddRuleManualClicked'");
      view2131558553 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onAddRuleManualClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.ohHelpBtn, "method 'ohHelpClicked'");
      view2131558554 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.ohHelpClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.daysHelpBtn, "method 'onDaysHelpClicked'");
      view2131558549 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onDaysHelpClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.place_edit_tag_list_add_tag, "method 'onNewTagClicked'");
      view2131558557 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onNewTagClicked();
        }
      });
    }

    /**
     * `target` doubles as the "still bound" flag: it is null only after a previous `unbind`, which
     * is why a repeat call throws instead of running again.
     */
    @Override public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

      // Listeners are removed so that a click arriving after unbinding cannot call into a fragment
      // whose fields are already null.
      view2131558545.setOnClickListener(null);
      view2131558545 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558552.setOnClickListener(null);
      view2131558552 = null;
      view2131558553.setOnClickListener(null);
      view2131558553 = null;
      view2131558554.setOnClickListener(null);
      view2131558554 = null;
      view2131558549.setOnClickListener(null);
      view2131558549 = null;
      view2131558557.setOnClickListener(null);
      view2131558557 = null;

      // Clearing `target` last makes any later `unbind` hit the exception above.
      this.target = null;
    }
  }
}

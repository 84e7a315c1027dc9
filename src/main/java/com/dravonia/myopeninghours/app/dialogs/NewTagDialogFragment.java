/*
 * Shows a dialog that asks for a new tag name and reports a non-blank name back to the target
 * fragment. OK with an empty or blank entry shows the error text and keeps the dialog open.
 * Otherwise OK calls the target's onActivityResult with RESULT_OK and the name under TAG_NAME,
 * then dismisses. Cancel only dismisses, with no callback, and a target fragment must be set
 * before OK is pressed with valid input.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dravonia.myopeninghours.app.R;
import com.dravonia.myopeninghours.app.utils.StringUtils;

public class NewTagDialogFragment extends DialogFragment {

  public static final String TAG_NAME = "tag_name";

  private EditText tagNameEditText;
  private TextView errorTextView;
  private DialogInterface.OnClickListener okListener;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_new_tag, container);
  }


  @Override
  public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    tagNameEditText = (EditText) view.findViewById(R.id.newTagName);
    errorTextView = (TextView) view.findViewById(R.id.newTagError);

    getDialog().setTitle(R.string.add_tag);

    view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String tagName = tagNameEditText.getText().toString();

        if (StringUtils.isEmptyOrBlank(tagName)) {
          errorTextView.setVisibility(View.VISIBLE);
        }
        else {
          Intent intent = new Intent();
          intent.putExtra(NewTagDialogFragment.TAG_NAME, tagName);

          // The result goes straight to the target fragment, so the request code the caller set
          // with the target is what tells that fragment which dialog answered.
          getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
          dismiss();
        }


      }
    });
    view.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    // Focusing the field and asking for a visible soft input state opens the keyboard as soon as
    // the dialog appears.
    tagNameEditText.requestFocus();
    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
  }

}

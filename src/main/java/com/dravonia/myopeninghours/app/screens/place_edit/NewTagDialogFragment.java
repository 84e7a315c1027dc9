/*
 * Dialog that asks for a new tag name and sends it to the fragment that showed it. On OK, a blank
 * name reveals an error text and leaves the dialog open. A non-blank name is put into an Intent
 * under TAG_NAME and passed to the parent fragment's onActivityResult with RESULT_OK, using the
 * request code given to newInstance. Cancel just dismisses the dialog.
 */
package com.dravonia.myopeninghours.app.screens.place_edit;

import android.app.Activity;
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

    /**
     * Extra key under which the parent reads the entered name from the result Intent.
     */
    public static final String TAG_NAME = "tag_name";
    private static final String OK_CLICKED_REQUEST_CODE_KEY = "OK_CLICKED_REQUEST_CODE";
    private EditText tagNameEditText;
    private TextView errorTextView;

    /**
     * The request code goes into the arguments Bundle rather than a field, so it survives the
     * fragment being recreated by the framework.
     */
    public static NewTagDialogFragment newInstance(int okClickedRequestCode) {

        NewTagDialogFragment fragment = new NewTagDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(OK_CLICKED_REQUEST_CODE_KEY, okClickedRequestCode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_new_tag, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        tagNameEditText = (EditText) view.findViewById(R.id.newTagName);
        errorTextView = (TextView) view.findViewById(R.id.newTagError);
        getDialog().setTitle(R.string.add_tag);
        // Reading the code from arguments requires the dialog to be created through newInstance.
        // Without arguments, getArguments() would return null here.
        final int okClickedRequestCode = getArguments().getInt(OK_CLICKED_REQUEST_CODE_KEY);

        view.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String tagName = tagNameEditText.getText().toString();

                // Names made only of whitespace count as empty too. The error view is shown, but
                // it is never hidden again, so it stays visible after the user corrects the name
                // until the dialog closes.
                if (StringUtils.isEmptyOrBlank(tagName)) {    // empty tag name
                    errorTextView.setVisibility(View.VISIBLE);
                } else {
                    Intent data = new Intent();
                    data.putExtra(TAG_NAME, tagName);
                    // The result goes to getParentFragment(), so the dialog must be shown through
                    // a fragment's child fragment manager. Shown from an activity directly, there
                    // is no parent fragment to receive it.
                    getParentFragment().onActivityResult(okClickedRequestCode, Activity.RESULT_OK, data);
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

        // Focusing the field and asking for a visible soft input state opens the keyboard as soon
        // as the dialog appears.
        tagNameEditText.requestFocus();
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
}

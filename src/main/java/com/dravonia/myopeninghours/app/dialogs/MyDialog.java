package com.dravonia.myopeninghours.app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Base of the app's dialogs: a title, an optional message and an optional custom layout, kept in
 * the arguments so that they survive recreation. Subclasses add their buttons in prepareDialog.
 */
public class MyDialog extends DialogFragment {

	private static final String TITLE_KEY = "title";
	private static final String TEXT_KEY = "text";
	private static final String LAYOUT_KEY = "layout";

	public static final DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * 0 means no custom layout.
	 */
	protected int layout = 0;

	/**
	 * The text may be null for a dialog without a message.
	 */
	public void setUp(String title, String text) {
		Bundle args = new Bundle();
		args.putString(TITLE_KEY, title);
		args.putString(TEXT_KEY, text);
		setArguments(args);
	}

	/**
	 * Call after setUp, which replaces the arguments.
	 */
	public void setLayout(int layout) {
		this.layout = layout;
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		args.putInt(LAYOUT_KEY, layout);
		setArguments(args);
	}

	protected void prepareDialog(AlertDialog.Builder builder) {
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		Bundle args = getArguments();
		if (args != null) {
			builder.setTitle(args.getString(TITLE_KEY));
			String text = args.getString(TEXT_KEY);
			if (text != null) {
				builder.setMessage(text);
			}
			layout = args.getInt(LAYOUT_KEY, layout);
		}
		if (layout != 0) {
			builder.setView(layout);
		}
		prepareDialog(builder);
		return builder.create();
	}
}

/*
 * Base click listener that keeps a reference to its MyDialog and reaches the dialog's activity
 * through it. The dialog can be given to the constructor or through setDialog later, and both
 * paths reject null.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.google.common.base.Preconditions;

public abstract class DialogOnClickListener implements DialogInterface.OnClickListener {
	private MyDialog dialog;

	/**
	 * Leaves dialog null, so setDialog must run before getActivity is called.
	 */
	public DialogOnClickListener() {
	}

	public DialogOnClickListener(MyDialog dialog) {
		Preconditions.checkNotNull(dialog);
		this.dialog = dialog;
	}

	public void setDialog(MyDialog dialog) {
		Preconditions.checkNotNull(dialog);
		this.dialog = dialog;
	}

	public MyDialog getDialog() {
		return dialog;
	}

	/**
	 * Delegates to the stored dialog and throws NullPointerException if none has been set.
	 */
	public Activity getActivity() {
		return dialog.getActivity();
	}
}

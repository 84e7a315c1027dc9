/*
 * Stores a positive and a negative click listener for subclasses to attach to their buttons in
 * prepareDialog. Both can be passed separately or as a two-element array through
 * DialogWithListeners.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.content.DialogInterface;

import com.google.common.base.Preconditions;

public class PositiveNegativeDialog extends MyDialog implements DialogWithListeners {

	protected DialogInterface.OnClickListener positiveListener;
	protected DialogInterface.OnClickListener negativeListener;

	public PositiveNegativeDialog() {
	}

	@Override
	public void setUp(String title, String text) {
		super.setUp(title, text);
	}

	public void setListeners(DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
		this.positiveListener = positiveListener;
		this.negativeListener = negativeListener;
	}

	/**
	 * Array order is positive then negative, and any length other than 2 throws
	 * IllegalArgumentException.
	 */
	public void setListeners(DialogInterface.OnClickListener[] listeners) {
		Preconditions.checkArgument(listeners.length == 2);
		setListeners(listeners[0], listeners[1]);
	}
}

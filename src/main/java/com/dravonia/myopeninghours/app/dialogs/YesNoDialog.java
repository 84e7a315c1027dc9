/*
 * A two-button dialog with the platform's Yes and No labels, wired to the listeners stored by
 * PositiveNegativeDialog.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.support.v7.app.AlertDialog;

public class YesNoDialog extends PositiveNegativeDialog implements DialogWithListeners {

	@Override
	protected void prepareDialog(AlertDialog.Builder builder) {
		// Listeners are read when this runs, so any set afterwards are not attached.
		builder.setPositiveButton(getString(android.R.string.yes), positiveListener);
		builder.setNegativeButton(getString(android.R.string.no), negativeListener);
	}
}

/*
 * A two-button dialog with the platform's OK and Cancel labels, wired to the listeners stored by
 * PositiveNegativeDialog.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.support.v7.app.AlertDialog;

public class OkCancelDialog extends PositiveNegativeDialog implements DialogWithListeners {
	@Override
	protected void prepareDialog(AlertDialog.Builder builder) {
		// Listeners are read when this runs, so any set afterwards are not attached.
		builder.setPositiveButton(getString(android.R.string.ok), positiveListener);
		builder.setNegativeButton(getString(android.R.string.cancel), negativeListener);
	}
}

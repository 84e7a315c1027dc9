/*
 * A dialog with one button: prepareDialog adds an OK button wired to the inherited
 * dismissListener, and setUp only forwards to the superclass.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.support.v7.app.AlertDialog;

public class MyAlertDialog extends MyDialog {

	private static final String TITLE_KEY = "title";
	private static final String TEXT_KEY = "text";

	@Override
	public void setUp(String title, String text) {
		super.setUp(title, text);
	}

	@Override
	protected void prepareDialog(AlertDialog.Builder builder) {
		// Uses the platform's localized OK label rather than an app string.
		builder.setPositiveButton(getString(android.R.string.ok), dismissListener);
	}
}

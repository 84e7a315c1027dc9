/*
 * Contract for dialogs that take their button listeners as a single array.
 */
package com.dravonia.myopeninghours.app.dialogs;

import android.content.DialogInterface;

public interface DialogWithListeners {
	public void setListeners(DialogInterface.OnClickListener[] listeners);
}

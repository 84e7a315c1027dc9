/*
 * Keeps a registry of dialog tags paired with click listeners so the listeners can be put back
 * onto dialog fragments, for example after the fragment manager has recreated them. Entries are
 * registered through addDialog or addDialogs. reattachListeners then looks up every registered tag
 * in the fragment manager given at construction, while setListeners wires up a single dialog the
 * caller already holds. The registry only grows, because nothing removes entries.
 */
package com.dravonia.myopeninghours.app.various;

import android.content.DialogInterface.OnClickListener;
import android.support.v4.app.FragmentManager;

import com.dravonia.myopeninghours.app.dialogs.DialogWithListeners;

import java.util.ArrayList;
import java.util.List;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Simple component holding reference to all the dialogs having all listeners assigned
 */
public class DialogListenerHelper{

	private final FragmentManager fragmentManager;
	private final List<DialogAndListeners> dialogList = new ArrayList<>();

	public DialogListenerHelper(FragmentManager aFragmentManager){
		fragmentManager = aFragmentManager;
	}

	public void addDialog(DialogAndListeners aDialog){
		checkNotNull(aDialog);
		dialogList.add(aDialog);
	}

	public void addDialogs(DialogAndListeners[] aDialogs){
		checkNotNull(aDialogs);
		for (DialogAndListeners dialog : aDialogs){
			addDialog(dialog);
		}
	}

	/**
	 * Find all dialogs with given tags in the current fragment manager and attach respective listeners
	 *
	 * @return List of all tags that were present in the fragment manager
	 */
	public List<String> reattachListeners(){
		// Only tags whose fragment currently exists end up here, in registration order. A tag
		// registered twice and found appears once per registration, and the listeners of its last
		// registration are the ones left on the dialog.
		List<String> dialogsFound = new ArrayList<>();

		for (DialogAndListeners dialog : dialogList){
			String tag = dialog.getDialogFragmentTag();
			// The cast assumes any fragment under a registered tag implements DialogWithListeners;
			// another fragment type there raises ClassCastException.
			DialogWithListeners foundDialog = (DialogWithListeners) fragmentManager.findFragmentByTag(tag);
			if (foundDialog != null){
				foundDialog.setListeners(dialog.getListeners());
				dialogsFound.add(tag);
			}
		}

		return dialogsFound;
	}

	public void setListeners(String aDialogFragmentTag, DialogWithListeners aDialog){
		checkNotNull(aDialogFragmentTag);
		checkNotNull(aDialog);

		boolean found = false;

		// Stops at the first registration with a matching tag, so for duplicate tags the earliest
		// one wins here, unlike in reattachListeners.
		for (DialogAndListeners searchedDialog : dialogList){
			if (searchedDialog.getDialogFragmentTag().equals(aDialogFragmentTag)){
				aDialog.setListeners(searchedDialog.getListeners());
				found = true;
				break;
			}
		}

		if (!found){
			throw new IllegalArgumentException("Dialog with the tag \"" + aDialogFragmentTag + "\" was not found");
		}
	}

	/**
	 * Composite of dialog tag and the dialog's listeners
	 */
	public static class DialogAndListeners{
		private String dialogFragmentTag;
		private OnClickListener[] listeners;

		public DialogAndListeners(String dialogFragmentTag, OnClickListener[] listeners){
			checkNotNull(dialogFragmentTag);
			checkNotNull(listeners);

			this.dialogFragmentTag = dialogFragmentTag;
			this.listeners = listeners;
		}

		public String getDialogFragmentTag(){
			return dialogFragmentTag;
		}

		public void setDialogFragmentTag(String dialogFragmentTag){
			this.dialogFragmentTag = dialogFragmentTag;
		}

		public OnClickListener[] getListeners(){
			return listeners;
		}

		public void setListeners(OnClickListener[] listeners){
			this.listeners = listeners;
		}
	}
}

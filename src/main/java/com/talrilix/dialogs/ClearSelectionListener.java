/*
 * Clears the search dialog's chosen name to null and closes the name picker, whose dismissal then
 * makes the dialog reload its list.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;

final class ClearSelectionListener implements DialogInterface.OnClickListener {

	private ItemSearchDialog3 dialog;
	
	ClearSelectionListener(ItemSearchDialog3 dlg) {
		
		this.dialog= dlg;
		
	}
	
	@Override
	public void onClick(DialogInterface d, int ind) {

		this.dialog.selectedItem= null;
		d.dismiss();
	}

}

/*
 * Stores the name tapped in the picker as the search dialog's selectedItem and shows it in a short
 * toast.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

final class ItemSelectListener implements DialogInterface.OnClickListener {

	private ItemSearchDialog3 dialog;
	
	ItemSelectListener(final ItemSearchDialog3 dlg) {
		
		this.dialog= dlg;
		
	}
	
	@Override
	public void onClick(DialogInterface d, int index) {
		
		// The index refers to the items snapshot taken when the picker opened.
		this.dialog.selectedItem= (String)ItemSearchDialog3.items[index];

		Toast.makeText(this.dialog.context, this.dialog.selectedItem, Toast.LENGTH_SHORT).show();
		
	}
	
}

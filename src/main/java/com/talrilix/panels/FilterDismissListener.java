/*
 * Reloads the search panel's results after the filter dialog closes, but only when the dialog
 * reports a change; the dialog passed in must be an EditRecordDialog.
 */
package com.talrilix.panels;

import android.content.DialogInterface;

import com.talrilix.dialogs.EditRecordDialog;

final class FilterDismissListener implements DialogInterface.OnDismissListener {
	
	private SearchPanel panel; 
	
	FilterDismissListener(SearchPanel panel) { 
		this.panel = panel; 
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (((EditRecordDialog)dialog).isChanged()) { 
			panel.resultsAdapter.refresh();
		}
	}

}

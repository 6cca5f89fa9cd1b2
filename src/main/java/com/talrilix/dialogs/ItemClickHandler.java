/*
 * Opens a RecordEditDialog2 for the tapped article, passing the dialog's fragment, the shared
 * adapter and the tapped row index.
 */
package com.talrilix.dialogs;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.model.Article;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
	
	private ItemSearchDialog3 dialog;
	
	ItemClickHandler(final ItemSearchDialog3 dlg) {
		
		this.dialog= dlg;

	}

	@Override
	public void onItemClick(AdapterView predecessor, View v, int index, long identifier) {

		Article result= (Article)this.dialog.adapter.getItem(index);
		
		RecordEditDialog2 d= new RecordEditDialog2(this.dialog.getContext(), 2130903090, result, this.dialog.fragment, this.dialog.adapter, index);
    	d.show();
		
	}
	
}

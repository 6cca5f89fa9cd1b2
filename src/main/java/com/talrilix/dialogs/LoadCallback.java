/*
 * Handles the result of a BankPickerDialog load. Any outcome hides the progress. A success with no
 * query gives the list a new StoreListAdapter over the table; with a query, the existing adapter
 * is updated instead.
 */
package com.talrilix.dialogs;

import com.talrilix.adapters.BaseArrayAdapter;
import com.talrilix.net.ResponseCallback;
import com.talrilix.net.model.ResultCallback;

final class LoadCallback implements ResponseCallback {
	
	private BankPickerDialog owner= null;
	private String query= null;

	LoadCallback(final BankPickerDialog parent, final String searchQuery) {
		
		owner= parent;
		query= searchQuery;
		
	}

	@Override
	public void onError(Exception error) {
		
		owner.hideProgress();

	}

	@Override
	public void onSuccess(Object result) {
		
		final ResultCallback data= (ResultCallback)result;
		owner.hideProgress();
		
		if(query == null) {
		
			owner.listView.setAdapter(new StoreListAdapter(this, owner.context, data.getTable()));
		
		}
		else {
			
			// Assumes that a query load follows an earlier unfiltered load, so the list already
			// holds a BaseArrayAdapter.
			BaseArrayAdapter adapter= ((BaseArrayAdapter)owner.listView.getAdapter());
			adapter.updateItems(data.getTable());
			
		}

	}

}

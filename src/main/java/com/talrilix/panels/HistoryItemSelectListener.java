package com.talrilix.panels;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.R;
import com.talrilix.adapters.CustomerAdapter;
import com.talrilix.dialogs.YearChartDialog;
import com.talrilix.model.Customer2;
import com.talrilix.prefs.UniRequest;

/**
 * Opens the chart dialog for a recent customer picked in ownerSpinner, then resets the spinner so
 * the same entry can be picked again.
 */
final class HistoryItemSelectListener implements AdapterView.OnItemSelectedListener { 
	
	private SearchPanel panel; 
	
  	 HistoryItemSelectListener(SearchPanel panel) { 
		this.panel = panel; 
	}
	
	@Override
	public void onItemSelected(AdapterView<?> p, View v, int pos, long id) {
		if (UniRequest.lastCustomers.size() > 0) { 
			
			// position 0 is the empty entry
			if (pos == 0)  return; 
			
			// Position pos maps to lastCustomers[pos - 1] because of the empty slot 0; the reset
			// to 0 brings this listener back with pos 0, which returns at once. Prev/next step
			// through the results, so the card starts from the customer's index among them.
			int at = panel.resultsAdapter.getCount() - 1; 
			while (at >= 0 && !((Customer2) panel.resultsAdapter.getItem(at)).getCode().equals(((Customer2) UniRequest.lastCustomers.get(pos - 1)).getCode())) at--; 
			YearChartDialog yc = new YearChartDialog(panel.context, 
					R.layout.drawing_view, 
					(Customer2) UniRequest.lastCustomers.get(pos - 1), 
					panel.fragment, 
					panel.resultsAdapter, at);
			yc.show(); 
			panel.ownerSpinner.setSelection(0);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}


}

/*
 * Reacts to the owner spinner of SearchPanel: it stores the chosen owner and restarts the result
 * load with the panel's query, filter text and owner code.
 */
package com.talrilix.panels;

import android.view.View;
import android.widget.AdapterView;

import com.talrilix.model.LongCodeName;
import com.talrilix.tasks.ResultsLoadTask;

final class OwnerSelectListener implements AdapterView.OnItemSelectedListener { 
  	


	private SearchPanel panel;

  	 OwnerSelectListener(SearchPanel panel) { 
		this.panel = panel; 
	}

	@Override
	public void onItemSelected(AdapterView<?> p, View v, 
			int pos, long id) {
		
		// Slot 0 is the blank entry. It clears the owner and reloads only if an owner was set, so
		// the task gets null as owner code and picking blank twice causes no second load.
		if (pos == 0) { 
			if (panel.selectedOwner != null) { 
				panel.selectedOwner = null; 
				panel.resultsAdapter.clearItems();
				panel.searchTask = new ResultsLoadTask(panel.context, 
						panel.resultsAdapter);
				panel.searchTask.execute(panel.query, panel.pendingQuery, 
						(panel.selectedOwner == null)?null:
							panel.selectedOwner.getCode().toString());
			}
		} else if (panel.selectedOwner != panel.owners.get(pos - 1)) { 
			panel.selectedOwner = (LongCodeName)panel.owners.get(pos - 1);
			panel.resultsAdapter.clearItems();
			panel.searchTask = new ResultsLoadTask(panel.context, 
					panel.resultsAdapter);
			panel.searchTask.execute(panel.query, panel.pendingQuery, 
					(panel.selectedOwner == null)?null:
						panel.selectedOwner.getCode().toString());
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
        
	}


}

/*
 * Debounces edits in FilterDialog's thirdSearch box: a changed query goes into thirdQuery, and
 * SecondQueryTask is posted to run 800 ms later on the shared handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class SecondQueryListener
    implements SearchView.OnQueryTextListener {
    
    final FilterDialog filter;
    
    private Runnable searchTask;

    SecondQueryListener(FilterDialog filter){
        this.filter = filter;
        
        searchTask = new SecondQueryTask(this);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // The comparison is on trimmed text, so spaces added around an unchanged query schedule
        // nothing.
        if(filter.thirdQuery.trim().compareTo(query.trim()) != 0){
            filter.thirdQuery = query;
            // Clearing every pending callback also drops a search queued by another box; the task
            // that runs reads all current fields.
            filter.handler.removeCallbacksAndMessages(null);
            filter.handler.postDelayed(searchTask, 800);
        }
        
        return false;  
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }


}

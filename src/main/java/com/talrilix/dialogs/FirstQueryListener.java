/*
 * Debounces edits in FilterDialog's secondSearch box: a changed query goes into secondQuery, and
 * FirstQueryTask is posted to run 1000 ms later, against 800 ms for the other boxes.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class FirstQueryListener
    implements SearchView.OnQueryTextListener {
    
    final FilterDialog filter;
    
    private Runnable searchTask;

    FirstQueryListener(FilterDialog filter){
        this.filter = filter;
        
        searchTask = new FirstQueryTask(this);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // The comparison is on trimmed text, so "ab" to " ab" schedules nothing and the stored
        // value stays "ab".
        if(filter.secondQuery.trim().compareTo(query.trim()) != 0){
            filter.secondQuery = query;
            // This clears searches queued by any box on the shared handler; the task that runs
            // reads every current field.
            filter.handler.removeCallbacksAndMessages(null);
            filter.handler.postDelayed(searchTask, 1000);
        }
        
        return false;  
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }


}

/*
 * Debounces edits in FilterDialog's fourthSearch box: a changed query goes into fourthQuery, and
 * ThirdQueryTask is posted to run 800 ms later on the shared handler.
 */
package com.talrilix.dialogs;

import android.widget.SearchView;

final class ThirdQueryListener
    implements SearchView.OnQueryTextListener {
    
    final FilterDialog filter;
    
    private Runnable searchTask;

    ThirdQueryListener(FilterDialog filter){
        this.filter = filter;
        
        searchTask = new ThirdQueryTask(this);
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // The comparison is on trimmed text, so "ab" to "ab " schedules nothing and fourthQuery
        // keeps "ab".
        if(filter.fourthQuery.trim().compareTo(query.trim()) != 0){
            filter.fourthQuery = query;
            // Clearing every pending callback also cancels another box's queued search; the task
            // that runs still sends every field.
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

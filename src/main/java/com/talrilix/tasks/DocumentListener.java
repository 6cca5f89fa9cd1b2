/*
 * Receives a document once DocumentTask has parsed its lines and totals.
 */
package com.talrilix.tasks;

import com.talrilix.model.ReportItem;

public interface DocumentListener {

    public void onDocumentLoaded(ReportItem document);
    
    
}

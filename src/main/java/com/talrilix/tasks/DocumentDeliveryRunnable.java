/*
 * Passes a parsed ReportItem to the task's DocumentListener; when the task was built with a null
 * listener, the document is dropped.
 */
package com.talrilix.tasks;

import com.talrilix.model.ReportItem;

final class DocumentDeliveryRunnable implements Runnable {

    private DocumentTask task;
    private ReportItem document;

    DocumentDeliveryRunnable(DocumentTask task, ReportItem document) {
        this.task = task;
        this.document = document;
    }

    @Override
    public final void run() {
        if (task.callback != null) {
            task.callback.onDocumentLoaded(document);
        }

    }

}

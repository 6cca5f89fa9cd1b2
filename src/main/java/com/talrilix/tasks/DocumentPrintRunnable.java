/*
 * Opens a ConfirmDialog for the document just created, passing the task's docNumber and a document
 * type code chosen from UniRequest.mode; DocumentSubmitTask queues it only when the receipt
 * printer is ready and the device runs KitKat or later.
 */
package com.talrilix.tasks;

import com.talrilix.dialogs.ConfirmDialog;
import com.talrilix.prefs.UniRequest;

final class DocumentPrintRunnable implements Runnable {
    private DocumentSubmitTask task;

    DocumentPrintRunnable(final DocumentSubmitTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Mode 1 and any mode not listed keep the default 616; the other codes match the DocType
        // or Write endpoint that submitDocument uses for the same mode, e.g. mode 8 maps to 416.
        String docType = "616";
        if(UniRequest.mode == 6) {
            docType = "612";
        } else if(UniRequest.mode == 1) {
            docType = "616";
        } else if(UniRequest.mode == 2) {
            docType = "650";
        } else if(UniRequest.mode == 7) {
            docType = "651";
        } else if(UniRequest.mode == 4) {
            docType = "670";
        } else if(UniRequest.mode == 5) {
            docType = "671";
        } else if(UniRequest.mode == 8) {
            docType = "416";
        }

        ConfirmDialog cd = new ConfirmDialog(
                task.context,
                task.docNumber,
                docType,
                true,
                true
                );
        cd.show();
    }
}

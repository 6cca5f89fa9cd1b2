/*
 * Takes the summary produced by DocumentTask and stores it in the given OrderSummaryDialog's
 * summary field, where the email action reads it.
 */
package com.talrilix.dialogs;

import com.talrilix.model.ReportItem;
import com.talrilix.tasks.DocumentListener;

final class DialogSummaryCallback implements DocumentListener {
    private OrderSummaryDialog dialog;

    DialogSummaryCallback(OrderSummaryDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDocumentLoaded(ReportItem summary) {
        System.out.print(summary);
        dialog.summary = summary;
    }
}

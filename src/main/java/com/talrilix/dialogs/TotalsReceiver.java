/*
 * Receives the report from the DocumentTask that OrderPrintDialog starts and stores it in that
 * dialog's totals field, which the mail builder reads.
 */
package com.talrilix.dialogs;

import com.talrilix.model.ReportItem;
import com.talrilix.tasks.DocumentListener;

final class TotalsReceiver implements DocumentListener
{
    private OrderPrintDialog dialog;

    TotalsReceiver(OrderPrintDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDocumentLoaded(ReportItem report) {
        System.out.print(report);
        this.dialog.totals = report;
    }
}

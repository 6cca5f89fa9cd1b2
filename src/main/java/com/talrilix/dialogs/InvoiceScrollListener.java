/*
 * Loads the next page of open invoices when the list reaches its end. This happens only when the
 * last row is visible, no load is running, the adapter has rows and is expanded. A new
 * OpenInvLoader then continues from the adapter's last item with the dialog's mode and query, and
 * it replaces dialog.loadTask.
 */
package com.talrilix.dialogs;

import android.widget.AbsListView;

import com.talrilix.model.DocumentDetail;
import com.talrilix.tasks.OpenInvLoader;

final class InvoiceScrollListener implements AbsListView.OnScrollListener {
	InvoiceScrollListener(OpenInvoicesDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		boolean flag;
		// With 5 visible rows starting at row 15 out of 20 total, 15 + 5 >= 20, so the end of the
		// list counts as reached.
		if (firstVisibleItem + visibleItemCount >= totalItemCount) {
			flag = true;
		} else {
			flag = false;
		}
		if (flag && this.dialog.loadTask != null 
				&& !this.dialog.loadTask.isLoading() 
				&& this.dialog.invoiceAdapter.getCount() > 0) {
			DocumentDetail last_row = dialog.invoiceAdapter.getLastItem();
			if (last_row != null && dialog.invoiceAdapter.isExpanded()) {
				this.dialog.loadTask = new OpenInvLoader(
						this.dialog.getContext(), this.dialog.invoiceAdapter,
						this.dialog);
				this.dialog.loadTask.setLastRow(last_row);
				this.dialog.loadTask.execute(new String[] {
						String.valueOf(this.dialog.mode),
						this.dialog.searchQuery });
			}
		}

	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	private OpenInvoicesDialog dialog;

}

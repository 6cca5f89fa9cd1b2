/*
 * Lists the branches of one bank in pages. The constructor requests the first page, and
 * onListReady asks for the page after the last shown item while more rows may exist. onLoaded
 * starts again from the first page with a query. Each request goes through ApiClient with a
 * LoadResultCallback that receives the anchor item.
 */
package com.talrilix.dialogs;

import android.content.Context;
import android.widget.ListView;

import com.talrilix.net.ApiClient;
import com.talrilix.net.model.ErrorCallback;
import com.talrilix.model.EmptyHolder;

public final class BankBranchDialog extends BaseListDialog {
	private ApiClient service = ApiClient.create();
	ErrorCallback selectedBranch = null;
	private EmptyHolder item;

	public BankBranchDialog(Context context, EmptyHolder strs) {
		super(context);
		this.setTitle("Bank branch");
		this.item = strs;
		this.loadBranches(null, null);
	}

	@Override
	protected final void onListReady(ListView list) {
		boolean mayLoad = true;
		// An empty list requests nothing here, and with no selectedBranch paging is taken to
		// continue.
		if (list.getCount() > 0) {
			if (this.selectedBranch != null) {
				mayLoad = this.selectedBranch.getHasMoreRows().booleanValue();
			}
			if (mayLoad) {
				this.loadBranches((EmptyHolder)list.getItemAtPosition(list.getCount() - 1), super.getQuery());
			}
		}
	}

	private void loadBranches(EmptyHolder emptyHolder, String query) {
		this.showProgress();
		String branchName = null;
		if (emptyHolder != null) {
			// The anchor is the code of the last listed item; it is null for the first page.
			branchName = String.valueOf(emptyHolder.getCode());
		}
		String bankId = null;
		if (this.item != null) {
			EmptyHolder br = this.item;
			bankId = String.valueOf(br.getCode());
		}
		this.service.fetchBankBranches(bankId, query, branchName, new LoadResultCallback(this, emptyHolder));
	}

	@Override
	protected final void onLoaded(String query) {
		this.loadBranches(null, query);
	}
}

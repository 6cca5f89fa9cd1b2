/*
 * Drives the menu rows of a YearChartDialog. A tapped row is highlighted and locked, the owner's
 * previous and next buttons are locked, and the owner's chart container is hidden. A sub-dialog
 * chosen by the row's id then opens for the owner's current customer. The same object is each
 * sub-dialog's dismiss listener, so closing one calls onClick(null), which releases the row and
 * the navigation buttons before the chart is shown again. selectedRow is the only state and holds
 * the row whose sub-dialog is open, or null.
 */
package com.talrilix.dialogs;

import android.content.DialogInterface;
import android.view.View;

import com.talrilix.R;

public final class RowClickListener implements DialogInterface.OnDismissListener, View.OnClickListener
{
	private View selectedRow;
	
	private YearChartDialog owner;
	
	protected RowClickListener(YearChartDialog dialog)
	{
		owner = dialog;
		
		selectedRow = null;
	}

	@Override
	public final void onClick(View v)
	{
		if (v != null)
		{
			v.setActivated(true);
			
			v.setClickable(false);
			
			owner.prevButton.setClickable(false);
			owner.nextButton.setClickable(false);
		}
		
		// Releases the row chosen before. With v null this is the whole work of a dismiss: the old
		// row is deactivated and clickable again, and both navigation buttons are enabled.
		if (selectedRow != null)
		{
			selectedRow.setActivated(false);
			
			selectedRow.setClickable(true);
			
			owner.prevButton.setClickable(true);
			owner.nextButton.setClickable(true);
		}
		
		// Re-applied because the block above undoes it when v is the row already selected; without
		// this the tapped row would end up deactivated.
		if (v != null)
		{
			v.setActivated(true);
			
			v.setClickable(false);
		}
		
		if (v != null)
		{
			// Tapping the row that is already selected keeps the selection and opens nothing more.
			if (v.equals(selectedRow))
			{
				selectedRow = v;
				
				return;
			}
		
			else
			{
				DraftOrderDialog dialog = null;
				
				switch (v.getId())
				{
				case R.id.menuRow1:
					ItemSearchDialog3 dialog3 = new ItemSearchDialog3(owner.getContext(), 2130903091, owner.currentItem, owner.fragment);
					
					dialog3.setOnDismissListener(this);
					dialog3.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
				
				// Rows 2 to 5 all open SearchFilterDialog and differ only in the code string, the
				// short value and the title.
				case R.id.menuRow2:
					
					SearchFilterDialog dialog2 = new SearchFilterDialog(owner.getContext(), 2130903076, owner.fragment, "670", (short) 4);
					
					dialog2.setOnDismissListener(this);
					
					dialog2.setTitle(R.string.sumTransactions);
					
					dialog2.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow3:
					
					SearchFilterDialog dialog2a = new SearchFilterDialog(owner.getContext(), 2130903076, owner.fragment, "671", (short) 5);
					
					dialog2a.setOnDismissListener(this);
					
					dialog2a.setTitle(R.string.badgeTransactions);
					
					dialog2a.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow4:
					
					SearchFilterDialog searchFilter = new SearchFilterDialog(owner.getContext(), 2130903076, owner.fragment, "650", (short) 2);
					
					searchFilter.setOnDismissListener(this);
					
					searchFilter.setTitle(R.string.itemsSummary);
					
					searchFilter.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow5:
					
					SearchFilterDialog itemsChart = new SearchFilterDialog(owner.getContext(), 2130903076, owner.fragment, "651", (short) 7);
					
					itemsChart.setOnDismissListener(this);
					
					itemsChart.setTitle(R.string.itemsBadge);
					
					itemsChart.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow6:
					
					OrdersDialog ordersDialog2 = new OrdersDialog(owner.getContext(), 2130903081, owner.fragment, 612);
					
					ordersDialog2.setOnDismissListener(this);
					
					ordersDialog2.show();
					
					ordersDialog2.setOnDismissListener(this);
					
					ordersDialog2.setTitle(R.string.ordersDue);
					
					ordersDialog2.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				// Rows 7 to 9 open DraftOrderDialog, row 7 with no short argument and rows 8 and 9
				// with 2 and 7.
				case R.id.menuRow7:
					
					DraftOrderDialog periodDialog = new DraftOrderDialog(owner.getContext(), 2130903098, owner.fragment);
					
					periodDialog.setOnDismissListener(this);
					periodDialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
				
				case R.id.menuRow8:
					
					dialog = new DraftOrderDialog(owner.getContext(), 2130903098, owner.fragment, (short) 2);
					
					dialog.setOnDismissListener(this);
					dialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow9:
					
					DraftOrderDialog periodDialog2 = new DraftOrderDialog(owner.getContext(), 2130903098, owner.fragment, (short) 7);
					
					periodDialog2.setOnDismissListener(this);
					periodDialog2.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow10:
					
					OrdersDialog ordersDialog = new OrdersDialog(owner.getContext(), 2130903081, owner.fragment, 616);
					
					ordersDialog.setOnDismissListener(this);
					
					ordersDialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow11:
					
					SearchDialog3 dialog1 = new SearchDialog3(owner.getContext(), 2130903102);
					
					dialog1.setOnDismissListener(this);
					dialog1.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow12:
					ChartDialog dialog4 = new ChartDialog(owner.getContext(), 2130903061);
					
					dialog4.setOnDismissListener(this);
					dialog4.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow13:
					OpenInvoicesDialog invoicesDialog = new OpenInvoicesDialog(owner.getContext(), 2130903097);
					// The customer is set before show, so the dialog already has it when it
					// appears.
					invoicesDialog.setCustomer(owner.currentItem);
					
					invoicesDialog.setOnDismissListener(this);
					invoicesDialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);

					break;
					
				case R.id.menuRow14:
					
					SummaryDialog summaryDialog = new SummaryDialog(owner.getContext(), 2130903064);
					
					summaryDialog.setOnDismissListener(this);
					summaryDialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
					
				case R.id.menuRow15:
					
					EditRecordDialog editDialog = new EditRecordDialog(owner.getContext(), 2130903132, (short) 1);
					
					editDialog.setOnDismissListener(this);
					
					editDialog.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
				
				case R.id.menuRow16:

					SearchDialog5 searchDialog5 = new SearchDialog5(owner.getContext(), owner.fragment);
					
					searchDialog5.setOnDismissListener(this);
					searchDialog5.show();
					
					owner.chartContainer.setVisibility(View.INVISIBLE);
					
					break;
			
				default:
					break;
			
				}
			}
		}
		
		// Recorded even for ids with no case, and set back to null when called from onDismiss.
		selectedRow = v;
	
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		// Passing null takes only the release branch, which resets the previous row and the
		// navigation buttons.
		onClick(null);
		
		owner.chartContainer.setVisibility(View.VISIBLE);
		
		// Only an EditRecordDialog can trigger a reload, and only when isChanged() is true.
		// owner.onShow then starts a new detail load for the current customer, and the adapter is
		// refreshed so the list behind the dialog matches.
		if (dialog instanceof EditRecordDialog)
		{
			if (((EditRecordDialog) dialog).isChanged())
			{
				owner.onShow(dialog);
				owner.adapter.refresh();
			}
		}
		
	}
	
}

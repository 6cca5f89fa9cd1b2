/*
 * Fills one quote row's texts from a StoreTransfer2 on the UI thread after an empty background
 * step. It first checks that the holder still belongs to the position the task was created for, so
 * a view recycled to another row is left alone.
 */
package com.talrilix.adapters;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.talrilix.model.StoreTransfer2;

final class QuoteLoadTask extends AsyncTask {
	private int position = 0;
	private QuoteViewHolder holder = null;
	private StoreTransfer2 quote = null;
	
	public QuoteLoadTask(int position, QuoteViewHolder holder, StoreTransfer2 quote) {
		this.position = position;
		this.holder = holder;
		this.quote = quote;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (holder.position == position) {
			holder.volumeText.setText(String.format("%.0f", quote.getDoc()));
			holder.nameText.setText(quote.getDate());
			holder.codeText.setText(quote.getSupplyDate());
			holder.marketText.setText(String.format("%s", quote.getFromStoreName()));
			holder.priceText.setText(quote.getToStoreName());
			// A zero amount hides the change text while keeping its space. Otherwise it is shown
			// with two decimals, red when negative and grey when positive: -3.5 gives a red -3.50.
			if (quote.getMoney() != 0) {
				holder.changeText.setVisibility(View.VISIBLE);
				if (quote.getMoney() < 0) {
					holder.changeText.setTextColor(Color.RED);
				} else {
					holder.changeText.setTextColor(Color.parseColor("#555555"));
				}
				if (quote.getMoney() != Math.round(quote.getMoney()))
					holder.changeText.setText(String.format("%.2f", quote.getMoney()));
				else
					holder.changeText.setText(String.format("%.2f", quote.getMoney()));
			} else {
				holder.changeText.setVisibility(View.INVISIBLE);
			}
			
			holder.statusText.setText(quote.getStatus());
		}
		
		super.onPostExecute(result);
	}
}

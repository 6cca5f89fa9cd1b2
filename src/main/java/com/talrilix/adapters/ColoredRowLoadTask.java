/*
 * Writes one StoreTransfer into a ColoredRowHolder on the UI thread after an empty background
 * step. The write is skipped when the holder has since been bound to a different position.
 */
package com.talrilix.adapters;

import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;

import com.talrilix.model.StoreTransfer;

final class ColoredRowLoadTask extends AsyncTask {

	private int position;
	private ColoredRowHolder holder;
	private StoreTransfer item;

	public ColoredRowLoadTask(int pos, ColoredRowHolder r, StoreTransfer object) {
		this.position = pos;
		this.holder = r;
		this.item = object;

	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// only fill the row if the view has not been recycled for another position
		if (holder.position == position) {
			
			
			
			// %.0f drops the fraction, e.g. a document number of 1234.0 shows as "1234";
			// String.format uses the default locale.
			holder.price.setText(String.format("%.0f", item.getDocNumber()));
			holder.name.setText(item.getDate());
			holder.change.setText(String.format("%s", item.getFromStoreName()));
			holder.volume.setText(item.getToStoreName());

			// Visibility is set in both branches and color in both sign branches, so a recycled
			// row keeps nothing from its last entry; e.g. -3.5 shows "-3.50" in red and 2.0 shows
			// "2.00" in gray #555555. A zero amount uses INVISIBLE, which keeps the view's space
			// in the layout.
			if (item.getMoney() != 0.0) {
				holder.extra.setVisibility(View.VISIBLE);
				if (item.getMoney() < 0)
					holder.extra.setTextColor(Color.RED);
				else
					holder.extra.setTextColor(Color.parseColor("#555555"));
				
				if (item.getMoney() != Math.round(item.getMoney()))
					holder.extra.setText(String.format("%.2f", item.getMoney()));
				else
					holder.extra.setText(String.format("%.2f", item.getMoney()));
			}
			else
				holder.extra.setVisibility(View.INVISIBLE);

		}

		super.onPostExecute(result);
	}
}

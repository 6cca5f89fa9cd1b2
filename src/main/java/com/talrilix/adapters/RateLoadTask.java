/*
 * Writes a count sheet's line count, date, time, store name and page into a row holder on the UI
 * thread once its empty background step finishes. The write is skipped if the holder has since
 * been rebound to another position.
 */
package com.talrilix.adapters;

import android.os.AsyncTask;

import com.talrilix.model.CountSheet;

final class RateLoadTask extends AsyncTask {
	private int position = 0;
	private RateViewHolder holder = null;
	private CountSheet rate = null;
	
	public RateLoadTask(int position, RateViewHolder holder, CountSheet rate) {
		this.position = position;
		this.holder = holder;
		this.rate = rate;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (holder.position == position) {
			holder.rateText.setText(String.format("%.0f", rate.getLineCount()));
			holder.nameText.setText(rate.getSfiraDate());
			holder.codeText.setText(rate.getSfiraTime());
			holder.marketText.setText(rate.getStoreName());
			holder.valueText.setText(String.format("%.0f", rate.getPage()));
		}
		
		super.onPostExecute(result);
	}
}

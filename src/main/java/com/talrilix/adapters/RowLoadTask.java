/*
 * Writes one WorkLog into an AsyncRowHolder on the UI thread after an empty background step. The
 * write happens only when the holder still shows the position the task was created for.
 */
package com.talrilix.adapters;

import android.os.AsyncTask;

import com.talrilix.model.WorkLog;

final class RowLoadTask extends AsyncTask {

	private int position;
	private AsyncRowHolder holder;
	private WorkLog item;

	public RowLoadTask(int pos, AsyncRowHolder r, WorkLog object) {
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

			holder.title.setText(item.getDate());
			holder.subtitle.setText(item.getFromTime());
			// Two decimals, e.g. 7.5 total hours shows as "7.50"; the separator follows the
			// default locale.
			holder.price.setText(String.format("%.2f", item.getTotalHours()));
			
			holder.volume.setText(item.getWorkerName());
			holder.change.setText(item.getCustomerName());
			holder.high.setText(item.getProjectName());
			holder.low.setText(item.getRemarks());

		}

		super.onPostExecute(result);
	}
}

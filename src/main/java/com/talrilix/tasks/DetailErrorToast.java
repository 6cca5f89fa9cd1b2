/*
 * Shows the server-refused string as a short toast through the detail loader's application
 * context; it is used when the detail table has no first row.
 */
package com.talrilix.tasks;

import android.widget.Toast;

import com.talrilix.R;

final class DetailErrorToast implements Runnable {
	
	private ItemDetailLoader owner;

	DetailErrorToast(ItemDetailLoader task){
		owner = task;
	}

	@Override
	public final void run(){
		Toast.makeText(owner.context.getApplicationContext(), owner.context.getString(R.string.error_server_refused),
				Toast.LENGTH_SHORT).show();
	}
}

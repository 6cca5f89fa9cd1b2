/*
 * An abstract layer between BaseAsyncTask and the request tasks, adding only a constructor.
 */
package com.talrilix.tasks;

import android.content.Context;

public abstract class ServerTask extends BaseAsyncTask {

	public ServerTask(Context theContext) {
		super(theContext);
	}

}

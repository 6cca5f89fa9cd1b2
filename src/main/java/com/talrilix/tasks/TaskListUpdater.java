/*
 * Appends one page of WorkLog entries to the TaskListTask's adapter, then passes the server's
 * HasMoreRows flag to setActive.
 */
package com.talrilix.tasks;

import java.util.ArrayList;

final class TaskListUpdater
		implements Runnable {

		private ArrayList tasks = null;
		private boolean hasMoreRows = false;

		private TaskListTask owner = null;

		TaskListUpdater(TaskListTask parent, ArrayList taskList, boolean hasMore) {
			owner = parent;
			tasks = taskList;
			hasMoreRows = hasMore;
		}

		@Override
		public final void run() {
			owner.adapter.addItems(tasks);
			owner.adapter.setActive(hasMoreRows);
		}
	}

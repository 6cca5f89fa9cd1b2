/*
 * An empty runnable that the document loader hands to runRunnables after a failed request.
 */
package com.talrilix.tasks;

final class NoOpNotifier implements Runnable {
	
	private DocListLoader2 owner;

	NoOpNotifier(DocListLoader2 task){
		owner = task;
	}

	@Override
	public final void run(){
		// Does nothing
	}
}

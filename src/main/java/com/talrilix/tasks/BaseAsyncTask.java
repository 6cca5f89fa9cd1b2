package com.talrilix.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.talrilix.dialogs.SplashDialog;

/**
 * Raw AsyncTask. Subclasses publish Runnable arrays as progress, so the UI updates they carry run
 * on the main thread.
 */
public abstract class BaseAsyncTask extends AsyncTask {

	protected Context context;

	private SplashDialog progressDialog = null;
	protected Throwable error;
	protected ResultListener listener;

	public BaseAsyncTask(Context theContext) {
		this.context = theContext;
	}

	protected void onResult(Object result) {

	}

	/**
	 * Sees each raw reply, null included, before the subclass parses it. Does nothing here.
	 */
	protected void checkResponse(String response) {

	}

	protected void onResponse(String response) {
		checkResponse(response);
	}

	public final void setListener(ResultListener l) {
		listener = l;
	}

	protected final void reportError(Context parentContext, Exception e) {

		String message = "";
		if (e != null) {
			message = e.getMessage();
		}
		DebugLog.logError("request error: " + message);

		// reportError is called from background threads, so the error dialog is posted to the main
		// looper.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable display = new ErrorDialogPoster(this, parentContext);
		mainHandler.post(display);
	}

	public final boolean hasError() {
		return error != null;
	}

	/**
	 * Does nothing when the context is null.
	 */
	protected final void showToast(Context parentContext) {
		if (parentContext != null) {
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable display = new ContextErrorDialog(this, parentContext);
			mainHandler.post(display);
		}
	}

	protected final void showToast(Context parentContext, Exception e) {
		reportError(parentContext, e);
	}

	protected final void runRunnables(Runnable... updates) {
		super.onProgressUpdate(updates);

		if (updates != null && updates.length > 0) {
			for (Runnable next : updates) {
				next.run();
			}
		}
	}

	/**
	 * Every published progress value must be a Runnable. The raw publishProgress packs them in an
	 * Object array, so each one is run in turn.
	 */
	@Override
	protected void onProgressUpdate(Object[] updates) {
		for (Object next : updates) {
			runRunnables((Runnable) next);
		}
	}

	/**
	 * Raw execute("a", "b") would pack the arguments in an Object array; this keeps them a String
	 * array, which doInBackground casts them to.
	 */
	public final AsyncTask execute(String... params) {
		return super.execute((Object[]) params);
	}

	public final void showProgress() {

		// Created once and reused on later calls.
		if (progressDialog == null) {
			progressDialog = new SplashDialog(context);
		}

		progressDialog.show();
	}

	/**
	 * A cancelled task skips onPostExecute, so the splash that it showed is dismissed here.
	 */
	@Override
	protected void onCancelled() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * showProgress must have run first, or progressDialog is still null.
	 */
	public final void dismissProgress() {
		progressDialog.dismiss();
	}
}

package com.wellaren.task;

import android.os.Handler;
import android.os.Looper;

import com.wellaren.util.ErrorLogger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a background executor, like AsyncTask. onPreExecute runs in execute, on
 * the caller's (main) thread; onPostExecute, or onCancelled when the work threw, runs on the main
 * looper.
 */
public abstract class BackgroundTask<Params, Progress, Result> {

	public enum Status { PENDING, RUNNING, FINISHED }

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();

	public volatile Status status = Status.PENDING;

	protected abstract Object doInBackground();

	protected void onPreExecute() {
	}

	protected void onPostExecute(Object result) {
	}

	protected void onCancelled() {
	}

	/** A task runs once; the params are not used by the tasks of the reader. */
	@SafeVarargs
	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		if (status != Status.PENDING) {
			throw new IllegalStateException("task already " + status);
		}
		status = Status.RUNNING;
		onPreExecute();
		final Handler main = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				boolean failed = false;
				try {
					result = doInBackground();
				} catch (Exception e) {
					ErrorLogger.log(e);
					failed = true;
				}
				final Object done = result;
				final boolean cancelled = failed;
				main.post(new Runnable() {
					@Override
					public void run() {
						status = Status.FINISHED;
						if (cancelled) {
							onCancelled();
						} else {
							onPostExecute(done);
						}
					}
				});
			}
		});
		return this;
	}
}

package app.callback;

public interface CompletionCallback {
	
	/**
	 * Called once the work has completed.
	 */
	void onComplete();
	
	/**
	 * Reports the failure of the work.
	 */
	void onError(Throwable e);
	
}

/*
 * Callback contract that delivers one value of type T, or an error.
 */
package app.callback;

public interface ValueCallback<T> {
	
	void onValue(T value);
	
	void onError(Throwable e);
	
}

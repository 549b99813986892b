package core;

/**
 * What a Provider hands to DiDefaultProvider.provide(), which wraps it in a DelegateWrapper.
 */
public interface Delegate {
}

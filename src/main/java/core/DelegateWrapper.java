package core;

/**
 * Holds the Delegate that DiDefaultProvider.provide() obtained; a new wrapper on each call.
 */
public final class DelegateWrapper {

  public final Delegate delegate;

  public DelegateWrapper(Delegate delegate) {
    this.delegate = delegate;
  }
}

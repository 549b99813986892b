package inject;

/**
 * Supplies an object on request. DiDefaultProvider implements it; its provide() asks the wrapped
 * instance for a Delegate.
 */
public interface Provider {
  Object provide();
}

package lang;

/**
 * A value captured for a click handler (ClickDispatcher reads it when the click comes).
 */
public final class ValueHolder<T> {

    public T value;

    public ValueHolder(T value) {
        this.value = value;
    }
}

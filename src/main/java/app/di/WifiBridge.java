package app.di;

/**
 * Type under which the SDK component is handed to the adaptive (Wi-Fi) side; the component itself
 * is read from its public fields, so the type declares nothing.
 */
public interface WifiBridge {
}

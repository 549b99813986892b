package app.flow;

/** Where ActionDispatcher delivers an action: scanned codes and resolved results. */
public interface ActionTarget {

    void onQrCodeScanned(String code);

    void handleAction(Object result);
}

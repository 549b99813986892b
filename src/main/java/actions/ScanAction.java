package actions;

/** A scanned QR code; ActionDispatcher hands the raw code to the target. */
public final class ScanAction extends Action {
    public final String code;

    public ScanAction(String code) {
        this.code = code;
    }

    @Override
    public Object resolve() {
        return code;
    }
}

package app.pin;

import runtime.Checks;

public abstract class PinCredential {

    public final String code;
    public final String extra;

    public PinCredential(String code, String extra) {
        this.code = code;
        this.extra = extra;
    }

    /**
     * ClearedCredential counts as having a PIN (a short code with the PIN it sets up).
     * EmptyCredential and PlainCredential do not.
     */
    public final boolean hasPin() {
        return this instanceof SdkPinCredential || this instanceof ClearedCredential;
    }

    public static final class EmptyCredential extends PinCredential {
        protected EmptyCredential() {
            super(null, null);
        }

        /** A short activation code, enrolled without a PIN of its own. */
        public EmptyCredential(String code, String extra) {
            super(code, extra);
        }
    }

    public static final class ClearedCredential extends PinCredential {
        /**
         * The only mutable field. It stays null until something assigns it.
         */
        public char[] sdkPin;
        protected ClearedCredential() {
            super(null, null);
        }

        /** A short activation code with the PIN that the first enrolment sets up. */
        public ClearedCredential(String code, char[] sdkPin, String extra) {
            super(code, extra);
            this.sdkPin = sdkPin;
        }
    }

    public static final class SdkPinCredential extends PinCredential {

        /**
         * The caller's array is stored directly, so later changes to it show here.
         */
        public final char[] sdkPin;

        public SdkPinCredential(String code, char[] sdkPin, String extra) {
            super(code, extra);
            Checks.requireParameter(code, "code");
            Checks.requireParameter(sdkPin, "sdkPin");
            this.sdkPin = sdkPin;
        }
    }

    public static final class PlainCredential extends PinCredential {
        public PlainCredential(String code, String extra) {
            super(code, extra);
            Checks.requireParameter(code, "code");
        }
    }
}

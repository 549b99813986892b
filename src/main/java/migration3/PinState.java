/*
 * Two PinState variants: the Empty singleton, which holds no data, and Pin, which carries a char
 * array that is checked for null at construction.
 */
package migration3;

import runtime.Checks;

public abstract class PinState {

    public static final class Empty extends PinState {
        public static final Empty instance = new Empty();
    }

    public static final class Pin extends PinState {

        /**
         * The array is stored as given, not copied, so later changes by the caller show through
         * here.
         */
        public final char[] pinCode;

        public Pin(char[] pinCode) {
            Checks.checkNotNull(pinCode, "pinCode");
            this.pinCode = pinCode;
        }
    }
}

/*
 * A closed set of key-access modes, each a final subclass with one shared INSTANCE;
 * KeystoreManager matches Default and Biometric by equality and Pin by type.
 */
package keystore;

public abstract class KeyAccess {

    public static final class DefaultAccess extends KeyAccess {
        public static final DefaultAccess INSTANCE = new DefaultAccess();
    }

    public static final class PinAccess extends KeyAccess {
        public static final PinAccess INSTANCE = new PinAccess();
    }

    public static final class BiometricAccess extends KeyAccess {
        public static final BiometricAccess INSTANCE = new BiometricAccess();
    }
}

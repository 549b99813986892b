/*
 * Names keys by alias. Each leaf class is a singleton carrying a fixed alias string, and the
 * leaves are grouped under AesKey or BiometricKey so that a parameter can be restricted to one
 * family. KeyState uses these types to say which key a state describes. Equality is not
 * overridden, so two aliases are equal only when they are the same object. Compare against the
 * INSTANCE fields or the alias strings.
 */
package app.crypto;

public abstract class KeyAlias {

    /**
     * The lookup name for the key. Each leaf class fixes it in its constructor, and it never
     * changes after construction.
     */
    public final String alias;

    public KeyAlias(String name) {
        this.alias = name;
    }

    /**
     * Holds AesBioKey, AesPinBioKey, AesNoBioKey and AesPrefsKey. KeyState.AesKeyState accepts
     * only this family.
     */
    public abstract static class AesKey extends KeyAlias {

        public AesKey(String name) {
            super(name);
        }

        public static final class AesBioKey extends AesKey {
            /**
             * Shared instance. The constructor stays public, so a second object would carry the
             * same alias but would not be equal to this one.
             */
            public static final AesBioKey INSTANCE = new AesBioKey();

            public AesBioKey() {
                super("KEY_AES_BIO");
            }
        }

        public static final class AesPinBioKey extends AesKey {
            public static final AesPinBioKey INSTANCE = new AesPinBioKey();

            public AesPinBioKey() {
                super("KEY_AES_PIN_BIO");
            }
        }

        public static final class AesNoBioKey extends AesKey {
            public static final AesNoBioKey INSTANCE = new AesNoBioKey();

            public AesNoBioKey() {
                super("KEY_AES_NO_BIO");
            }
        }

        public static final class AesPrefsKey extends AesKey {
            public static final AesPrefsKey INSTANCE = new AesPrefsKey();

            public AesPrefsKey() {
                super("KEY_AES_PREFS");
            }
        }
    }

    /**
     * Holds BiometricsOnlyKey, BiometricsInvalidationDetectorKey, BiometricsAndCredentialsKey,
     * EcPinKey and EcDefaultKey. KeyState.BiometricKeyState accepts only this family.
     */
    public abstract static class BiometricKey extends KeyAlias {

        public BiometricKey(String name) {
            super(name);
        }

        public static final class BiometricsOnlyKey extends BiometricKey {
            public static final BiometricsOnlyKey INSTANCE = new BiometricsOnlyKey();

            public BiometricsOnlyKey() {
                super("KEY_BIOMETRICS_ONLY");
            }
        }

        public static final class BiometricsInvalidationDetectorKey extends BiometricKey {
            public static final BiometricsInvalidationDetectorKey INSTANCE = new BiometricsInvalidationDetectorKey();

            public BiometricsInvalidationDetectorKey() {
                super("KEY_BIOMETRICS_INVALIDATION_DETECTOR");
            }
        }

        public static final class BiometricsAndCredentialsKey extends BiometricKey {
            public static final BiometricsAndCredentialsKey INSTANCE = new BiometricsAndCredentialsKey();

            public BiometricsAndCredentialsKey() {
                super("KEY_BIOMETRICS_AND_CREDENTIALS");
            }
        }

        public static final class EcPinKey extends BiometricKey {
            public static final EcPinKey INSTANCE = new EcPinKey();

            public EcPinKey() {
                super("KEY_EC_PIN");
            }
        }

        public static final class EcDefaultKey extends BiometricKey {
            public static final EcDefaultKey INSTANCE = new EcDefaultKey();

            public EcDefaultKey() {
                super("KEY_EC_DEFAULT");
            }
        }
    }
}

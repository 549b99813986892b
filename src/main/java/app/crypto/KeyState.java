/*
 * Describes the condition of one named key: which alias it uses, which AuthMethod it reports, and
 * flags for biometrics, validity, user authentication and invalidation awareness. Subclasses
 * follow the same AesKey and BiometricKey families as KeyAlias. Each fixed-alias subclass passes
 * its singleton alias to the base constructor, while BiometricKeyStateFull accepts any biometric
 * alias. Read state only through the getters, because several subclasses return constants instead
 * of stored fields.
 */
package app.crypto;

public abstract class KeyState {

    public final KeyAlias alias;

    public KeyState(KeyAlias alias) {
        this.alias = alias;
    }

    public KeyAlias getAlias() {
        return this.alias;
    }

    /**
     * Defaults to false. Only AesBioKeyState and BiometricKeyStateFull override it, each returning
     * a stored value.
     */
    public boolean isInvalidationAware() {
        return false;
    }

    public abstract AuthMethod getAuthMethod();

    public abstract boolean isBiometricEnabled();

    public abstract boolean isKeyValid();

    public abstract boolean isUserAuthRequired();

    public abstract static class AesKeyState extends KeyState {

        public final KeyAlias.AesKey aesKey;

        public AesKeyState(KeyAlias.AesKey aesKey) {
            super(aesKey);
            this.aesKey = aesKey;
        }

        /**
         * Returns the same object that the base constructor stored in alias, typed as an AesKey.
         */
        public KeyAlias getAlias() {
            return this.aesKey;
        }

        public static final class AesBioKeyState extends AesKeyState {
            public final boolean biometricEnabled;
            public final AuthMethod.RetryAuth retryAuth;
            public final boolean invalidationAware;
            public final boolean keyValid;
            public final boolean userAuthRequired;

            /**
             * The parameter order differs from the field order: userAuthRequired comes first and
             * keyValid last. Swapping two boolean arguments therefore still compiles.
             */
            public AesBioKeyState(boolean userAuthRequired, AuthMethod.RetryAuth retryAuth, boolean biometricEnabled, boolean invalidationAware, boolean keyValid) {
                super(KeyAlias.AesKey.AesBioKey.INSTANCE);
                this.biometricEnabled = biometricEnabled;
                this.retryAuth = retryAuth;
                this.invalidationAware = invalidationAware;
                this.keyValid = keyValid;
                this.userAuthRequired = userAuthRequired;
            }

            public boolean isBiometricEnabled() {
                return this.biometricEnabled;
            }

            /**
             * Declared as RetryAuth, so this state reports a retry-count method rather than
             * NoAuth.
             */
            public AuthMethod getAuthMethod() {
                return this.retryAuth;
            }

            public boolean isInvalidationAware() {
                return this.invalidationAware;
            }

            public boolean isKeyValid() {
                return this.keyValid;
            }

            public boolean isUserAuthRequired() {
                return this.userAuthRequired;
            }
        }

        public static final class AesNoBioKeyState extends AesKeyState {
            public final boolean biometricEnabled;
            public final boolean keyValid;

            /**
             * Only two flags vary here. User authentication is never required, and the method is
             * always NoAuth.
             */
            public AesNoBioKeyState(boolean biometricEnabled, boolean keyValid) {
                super(KeyAlias.AesKey.AesNoBioKey.INSTANCE);
                this.biometricEnabled = biometricEnabled;
                this.keyValid = keyValid;
            }

            public boolean isBiometricEnabled() {
                return this.biometricEnabled;
            }

            public AuthMethod getAuthMethod() {
                return AuthMethod.NoAuth.INSTANCE;
            }

            public boolean isKeyValid() {
                return this.keyValid;
            }

            public boolean isUserAuthRequired() {
                return false;
            }
        }

        public static final class AesPinBioKeyState extends AesKeyState {
            public final boolean biometricEnabled;
            public final AuthMethod authMethod;
            public final boolean keyValid;
            public final boolean userAuthRequired;

            /**
             * There is no userAuthRequired parameter, because that flag is fixed to true for this
             * key. authMethod may be any AuthMethod.
             */
            public AesPinBioKeyState(boolean biometricEnabled, AuthMethod authMethod, boolean keyValid) {
                super(KeyAlias.AesKey.AesPinBioKey.INSTANCE);
                this.biometricEnabled = biometricEnabled;
                this.authMethod = authMethod;
                this.keyValid = keyValid;
                this.userAuthRequired = true;
            }

            public boolean isBiometricEnabled() {
                return this.biometricEnabled;
            }

            public AuthMethod getAuthMethod() {
                return this.authMethod;
            }

            public boolean isKeyValid() {
                return this.keyValid;
            }

            public boolean isUserAuthRequired() {
                return this.userAuthRequired;
            }
        }

        /**
         * Stores no flags. Every getter returns false or NoAuth, so isKeyValid is always false for
         * this state.
         */
        public static final class AesPrefsKeyState extends AesKeyState {
            public AesPrefsKeyState() {
                super(KeyAlias.AesKey.AesPrefsKey.INSTANCE);
            }

            public boolean isBiometricEnabled() {
                return false;
            }

            public AuthMethod getAuthMethod() {
                return AuthMethod.NoAuth.INSTANCE;
            }

            public boolean isKeyValid() {
                return false;
            }

            public boolean isUserAuthRequired() {
                return false;
            }
        }
    }

    public abstract static class BiometricKeyState extends KeyState {

        public BiometricKeyState(KeyAlias.BiometricKey biometricKey) {
            super(biometricKey);
        }

        public static final class BiometricKeyStateFull extends BiometricKeyState {
            public final KeyAlias.BiometricKey biometricKey;
            public final boolean invalidationAware;
            public final AuthMethod authMethod;
            public final boolean biometricEnabled;
            public final boolean userAuthRequired;
            public final boolean keyValid;

            /**
             * Used with any BiometricKey alias. The six values are stored exactly as given, and
             * the alias is kept both here and in the base field.
             */
            public BiometricKeyStateFull(KeyAlias.BiometricKey biometricKey, boolean invalidationAware, AuthMethod authMethod, boolean biometricEnabled, boolean userAuthRequired, boolean keyValid) {
                super(biometricKey);
                this.biometricKey = biometricKey;
                this.invalidationAware = invalidationAware;
                this.authMethod = authMethod;
                this.biometricEnabled = biometricEnabled;
                this.userAuthRequired = userAuthRequired;
                this.keyValid = keyValid;
            }

            public KeyAlias getAlias() {
                return this.biometricKey;
            }

            public boolean isInvalidationAware() {
                return this.invalidationAware;
            }

            public boolean isKeyValid() {
                return this.keyValid;
            }

            public boolean isUserAuthRequired() {
                return this.userAuthRequired;
            }

            public AuthMethod getAuthMethod() {
                return this.authMethod;
            }

            public boolean isBiometricEnabled() {
                return this.biometricEnabled;
            }
        }

        public static final class BiometricKeyStateSimple extends BiometricKeyState {
            public final boolean keyValid;
            public final AuthMethod.RetryAuth authMethod;

            /**
             * Fixed to BiometricsInvalidationDetectorKey with RetryAuth(0); only keyValid varies.
             * This state always requires user authentication, never reports biometrics as enabled,
             * and inherits false for invalidation awareness.
             */
            public BiometricKeyStateSimple(boolean keyValid) {
                super(KeyAlias.BiometricKey.BiometricsInvalidationDetectorKey.INSTANCE);
                this.keyValid = keyValid;
                this.authMethod = new AuthMethod.RetryAuth(0);
            }

            public AuthMethod getAuthMethod() {
                return this.authMethod;
            }

            public boolean isBiometricEnabled() {
                return false;
            }

            public boolean isKeyValid() {
                return this.keyValid;
            }

            public boolean isUserAuthRequired() {
                return true;
            }
        }
    }
}

/*
 * Keeps keys in one static map that every store instance shares: the generators put each new key
 * under the spec's alias with its certificate and creation date, and the KeyStore reads them back.
 * Unlike a phone's keystore, the keys do not outlast the process, and install() drops them.
 */
package stubs.device;

import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the device's Android Keystore (the "AndroidKeyStore" JCA provider), which a phone
 * supplies and the JVM under Robolectric does not. Keys live in this process's memory: AES keys
 * from KeyGenerator, EC and RSA key pairs from KeyPairGenerator (each with a self-signed
 * certificate), kept under the alias of the KeyGenParameterSpec. The spec is read by its getters,
 * since the app's Android classes come from another class loader. User-authentication settings of
 * the spec are not enforced here; the app's own lock (PIN, biometrics) stays in force.
 * The tests and the start install it with {@link #install()} before the Application starts.
 */
public final class AndroidKeyStoreStandIn extends Provider {

    public static final String NAME = "AndroidKeyStore";

    static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super(NAME, "1.0", "stand-in for the device's Android Keystore");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyGenerator.HmacSHA256", HmacGenerator.class.getName());
        put("KeyPairGenerator.EC", EcGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /** Adds the provider once; the keys of an earlier run in this process are dropped. */
    public static synchronized void install() {
        ENTRIES.clear();
        if (Security.getProvider(NAME) == null) {
            Security.addProvider(new AndroidKeyStoreStandIn());
        }
    }

    static Object read(AlgorithmParameterSpec spec, String getter) {
        try {
            Method method = spec.getClass().getMethod(getter);
            return method.invoke(spec);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a KeyGenParameterSpec: " + spec, e);
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : (Key) entry[0];
        }
        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null || entry[1] == null ? null : new Certificate[] {(Certificate) entry[1]};
        }
        @Override public Certificate engineGetCertificate(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : (Certificate) entry[1];
        }
        @Override public Date engineGetCreationDate(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : (Date) entry[2];
        }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            ENTRIES.put(alias, new Object[] {key, chain == null || chain.length == 0 ? null : chain[0], new Date()});
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not imported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            ENTRIES.put(alias, new Object[] {null, cert, new Date()});
        }
        @Override public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }
        @Override public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }
        @Override public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }
        @Override public int engineSize() {
            return ENTRIES.size();
        }
        @Override public boolean engineIsKeyEntry(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry != null && entry[0] != null;
        }
        @Override public boolean engineIsCertificateEntry(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry != null && entry[0] == null;
        }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Object[]> e : ENTRIES.entrySet()) {
                if (cert.equals(e.getValue()[1])) {
                    return e.getKey();
                }
            }
            return null;
        }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            Object[] entry = ENTRIES.get(alias);
            if (entry == null) {
                return null;
            }
            if (entry[0] instanceof PrivateKey) {
                return new KeyStore.PrivateKeyEntry((PrivateKey) entry[0], engineGetCertificateChain(alias));
            }
            if (entry[0] instanceof SecretKey) {
                return new KeyStore.SecretKeyEntry((SecretKey) entry[0]);
            }
            return new KeyStore.TrustedCertificateEntry((Certificate) entry[1]);
        }
        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the Android Keystore is not written out");
        }
        @Override public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** Symmetric keys of the javax.crypto algorithm given, sized by the spec. */
    abstract static class SecretGenerator extends KeyGeneratorSpi {
        private final String algorithm;
        private String alias;
        private int size;

        SecretGenerator(String algorithm, int size) {
            this.algorithm = algorithm;
            this.size = size;
        }
        @Override protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }
        /**
         * Only the alias and key size are read. Purposes, block modes, paddings and digests are
         * ignored, so any use of the key is allowed, whereas the Android Keystore refuses
         * operations outside those the spec authorises.
         */
        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
            alias = (String) read(params, "getKeystoreAlias");
            int given = (Integer) read(params, "getKeySize");
            if (given > 0) {
                size = given;
            }
        }
        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }
        @Override protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance(algorithm);
                generator.init(size);
                // This is a plain JDK key, so getEncoded() gives its bytes, whereas Android
                // Keystore keys give null there.
                SecretKey key = generator.generateKey();
                ENTRIES.put(alias, new Object[] {key, null, new Date()});
                return key;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class AesGenerator extends SecretGenerator {
        public AesGenerator() {
            super("AES", 256);
        }
    }

    public static final class HmacGenerator extends SecretGenerator {
        public HmacGenerator() {
            super("HmacSHA256", 256);
        }
    }

    /** Key pairs of the algorithm given, each kept with a self-signed certificate. */
    abstract static class PairGenerator extends KeyPairGeneratorSpi {
        private final String algorithm;
        private String alias;
        private int size;

        PairGenerator(String algorithm, int size) {
            this.algorithm = algorithm;
            this.size = size;
        }
        @Override public void initialize(int keysize, SecureRandom random) {
            throw new IllegalStateException("a KeyGenParameterSpec is required");
        }
        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            alias = (String) read(params, "getKeystoreAlias");
            int given = (Integer) read(params, "getKeySize");
            if (given > 0) {
                size = given;
            }
        }
        @Override public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
                if (algorithm.equals("EC")) {
                    // Any size but 384 gives P-256, where the Android Keystore would make a P-224
                    // or P-521 key for a size of 224 or 521.
                    generator.initialize(new ECGenParameterSpec(size == 384 ? "secp384r1" : "secp256r1"));
                } else {
                    generator.initialize(size);
                }
                KeyPair pair = generator.generateKeyPair();
                Certificate certificate = new HeldCertificate.Builder().keyPair(pair).commonName(alias)
                        .build().certificate();
                ENTRIES.put(alias, new Object[] {pair.getPrivate(), certificate, new Date()});
                return pair;
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class EcGenerator extends PairGenerator {
        public EcGenerator() {
            super("EC", 256);
        }
    }

    public static final class RsaGenerator extends PairGenerator {
        public RsaGenerator() {
            super("RSA", 2048);
        }
    }
}

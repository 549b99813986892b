/*
 * Builds the SDK's object graph once per process and stores every built object in a single
 * SdkComponent, which the static getters below hand out. initialize runs a fixed sequence: Gson,
 * preference stores and their encryption helper, root and package helpers, keystore, database,
 * storage, integrity, then an OkHttp client with interceptors, extra trusted root and pins, the
 * Retrofit UserApi service, and finally the lock, migration and client objects that take them. The
 * order matters because each later constructor reads fields filled by earlier steps, so moving a
 * step above its inputs reads an unset field. The getters only work after initialize has returned.
 */
package app.di

import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter as DateJsonAdapter
import app.adaptive.ContextHolder as AdaptiveContextHelper
import app.adaptive.AdaptiveDependencies as AdaptiveHelper
import account.ModelMapper as SdkMapAdaptor
import android.app.KeyguardManager
import android.content.Context
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import appinfo.PackageInfoUtils
import sdk.flow.IntegrityCheckFlow as DeviceAttestationHelper
import di.AlrenixClient as SdkClient
import com.alrenix.sdk.network.UserApi
import com.google.gson.Gson
import app.ui.AppVersionInfo as SdkVersionProvider
import encoding.Base64Helper as DispatcherProvider
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as DefaultAdapterFactory
import app.auth2.BiometricHelper as BiometricsHelper
import app.auth2.DeviceInfoProvider as DeviceInfoHelper
import app.auth2.EncryptedDataDecryptor as EncryptedExtrasHelper
import app.auth2.CryptoParams as IntegrityApiHelper
import app.auth2.IntentSender as NetworkStateHelper
import app.auth2.KeyData as PackageInfoHelper
import app.adaptive.ContextHolder as PackageManagerHelper
import app.auth2.SdkConfig as SdkCredsHelper
import app.auth2.SdkViewState as SdkLockCallback
import app.auth2.SdkPinStore as SdkPinHelper
import app.auth2.EncryptedPrefsStore as StorageHelper
import com.google.android.play.core.integrity.IntegrityManagerFactory
import app.network2.BaseUrlInterceptor
import app.network2.CertificatePins
import app.network2.ErrorMappingInterceptor
import app.network2.RequestSigningInterceptor
import app.network2.SdkVersionInterceptor
import app.network2.UserAgentInterceptor
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import javax.crypto.KeyGenerator
import com.squareup.moshi.Moshi as JsonMapper
import keystore2.KeyManager as KeyStoreManager
import keystore.V1Signer as CryptoOperations
import keystore.KeystoreManager
import app.lock.LockHelper as SdkLockHelper
import device.migration.PreferencesMigrationSource as AccountMigrationDataStore
import app.push.HandlerDependencies as NetworkClient
import okhttp3.Cache
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.tls.HandshakeCertificates
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import com.scottyab.rootbeer.RootBeer as RootDetector
import androidx.security.crypto.EncryptedSharedPreferences as EncryptedPreferences
import androidx.security.crypto.MasterKeys
import accounts.UnsupportedAccountMapper as RecordMapper
import accounts.AccountRepository as SdkDatabase
import accounts.KeystoreAccountMapper as SdkUnlockAccountSqliteHelper
import flags.FlagStore as RootStatusTracker
import network2.IoWrappingInterceptor

/**
 * A Kotlin object, so there is exactly one holder and one initialized flag for the whole process.
 */
object SdkInitializer {

    /**
     * Set to true only on the last line of initialize, so if any step throws, it stays false and
     * the next call rebuilds everything from the start.
     */
    @JvmField var initialized = false
    /**
     * Created when the object is first used and passed into every SdkComponent built by
     * initialize.
     */
    val diHolder: DiDefaultProvider = DiDefaultProvider()

    /**
     * Accessing this before initialize has assigned it throws
     * UninitializedPropertyAccessException, which is what each getter below does if called too
     * early.
     */
    private lateinit var diProvider: SdkComponent

    /**
     * Must run before any getter; repeated calls after a successful run return at once and keep
     * the first graph.
     */
    @JvmStatic fun initialize(context: Context) {
        // Later calls do not rebuild anything, even with a different Context.
        if (initialized) { return }
        // Replaces any component left by an earlier call that threw before finishing.
        diProvider = SdkComponent(context, diHolder)
        // Returns the component just assigned; every step below writes its result into this one
        // instance.
        val diProviderLocal = getDiProvider() as SdkComponent
        /**
         * Gson Builder
         */
        val gsonBuilder = com.google.gson.GsonBuilder()
        // Maps whose keys are not simple values are written as arrays of key and value pairs
        // instead of using the key's toString.
        gsonBuilder.enableComplexMapKeySerialization()
        // Null fields are written as JSON nulls; this first instance is what storageHelper and
        // sdkPinHelper receive below.
        gsonBuilder.serializeNulls()
        // Assigned before the steps below pass it on; see the later reassignment of the same
        // field.
        diProviderLocal.gson = gsonBuilder.create()
        /**
         * Shared Pref initializer
         */
        diProviderLocal.sharedPreferences = diProviderLocal.appContext.getSharedPreferences("prefs_sdk_unlock", Context.MODE_PRIVATE)
        /**
         * Secondary Shared Pref initializer
         */
        diProviderLocal.manualEncryptionSharedPrefs = diProviderLocal.appContext.getSharedPreferences("prefs_sdk_unlock_encrypted", Context.MODE_PRIVATE)
        /**
         * Preferences Encryption Helper
         */
        diProviderLocal.encryptionHelper = (try {
            // Both key and value encryption go through the keystore key named by
            // MasterKeys.defaultKey's alias.
            EncryptedPreferences.create(
                MasterKeys.defaultKey.getKeystoreAlias(),
                diProviderLocal.appContext,
                EncryptedPreferences.KeyScheme.AES256_SIV,
                EncryptedPreferences.ValueScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // Any failure while creating the encrypted store leaves encryptionHelper null, and
            // StorageHelper below receives that null.
            null
        }) as EncryptedPreferences?
        /**
         * Root detection
         */
        diProviderLocal.rootBeer = RootDetector((diProviderLocal.appContext))
        /**
         * Root status tracker
         */
        diProviderLocal.rootStatusTracker = RootStatusTracker()
        /**
         * Package info helper
         */
        diProviderLocal.keyData =
            PackageInfoHelper(
                PackageInfoUtils.getVersionCode((diProviderLocal.appContext)),
                PackageInfoUtils.getPackageInfo((diProviderLocal.appContext)).versionName ?: "",
                (diProviderLocal.appContext).packageName
            )
        /**
         * Package manager helper
         */
        diProviderLocal.packageManagerHelper = PackageManagerHelper(diProviderLocal.appContext)
        /**
         * Biometrics Helper
         */
        diProviderLocal.biometricsHelper = BiometricsHelper(
            diProviderLocal.appContext,
            BiometricManager.from(diProviderLocal.appContext),
            diProviderLocal.idGenerator,
        )
        /**
         * Keystore Helper
         */
        diProviderLocal.keyStoreHelper =
            KeystoreManager(
                diProviderLocal.biometricsHelper,
                (diProviderLocal.appContext).getSystemService(KeyguardManager::class.java),
                KeyStoreManager(
                    KeyStore.getInstance("AndroidKeyStore"),
                    diProviderLocal.idGenerator,
                    diProviderLocal.packageManagerHelper,
                    diProviderLocal.biometricsHelper,
                    KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"),
                    KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore"),
                    DispatcherProvider()
                ),
                CryptoOperations(
                    DispatcherProvider()
                )
            )
        /**
         * Database
         */
        diProviderLocal.ftrsqLiteDB = SdkDatabase(diProviderLocal.appContext)
        /**
         * Storage Helper
         */
        diProviderLocal.storageHelper = StorageHelper(diProviderLocal.sharedPreferences,
            diProviderLocal.manualEncryptionSharedPrefs,
            diProviderLocal.encryptionHelper,
            diProviderLocal.keyStoreHelper,
            diProviderLocal.gson,
            diProviderLocal.ftrsqLiteDB,
            DispatcherProvider(),
        )
        /**
         * Integrity manager; the shared integrity component is created once per process
         */
        diProviderLocal.cryptoHelper = IntegrityManagerFactory.create(diProviderLocal.appContext)
        /**
         * Integrity API Helper
         */
        diProviderLocal.integrityAPIHelper = IntegrityApiHelper(diProviderLocal.cryptoHelper)
        /**
         * Network Client
         */
        diProviderLocal.networkClient = NetworkClient(
            NetworkStateHelper(diProviderLocal.appContext),
            diProviderLocal.ftrsqLiteDB,
            RecordMapper(),
        )

        /**
         * SDK Pin Helper
         */
        diProviderLocal.sdkPinHelper = SdkPinHelper(diProviderLocal.keyStoreHelper,
            diProviderLocal.storageHelper,
            diProviderLocal.gson,
            DispatcherProvider(),
        )
        /**
         * SDKCredentialsHelper
         */
        diProviderLocal.sdkCredsHelper = SdkCredsHelper(diProviderLocal.appContext)
        /**
         * Date Format
         */
        diProviderLocal.dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSSS'Z'", Locale(diProviderLocal.sdkCredsHelper.locale))
        // The pattern writes a literal 'Z', so the zone is forced to UTC to make the text match
        // that suffix; the locale comes from sdkCredsHelper, which must therefore already be set.
        diProviderLocal.dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        /**
         * Device Helper
         */
        diProviderLocal.deviceInfoHelper = DeviceInfoHelper(
            diProviderLocal.appContext, diProviderLocal.storageHelper,
        )
        /**
         * JSON mapper
         */
        val jsonMapperBuilder: JsonMapper.Builder = JsonMapper.Builder()
        // Dates are read and written as RFC 3339 text by this adapter.
        jsonMapperBuilder.add(Date::class.java, DateJsonAdapter())
        // Moshi tries adapters in the order they were added, so the Date adapter above is
        // consulted before this reflective Kotlin factory.
        jsonMapperBuilder.add(DefaultAdapterFactory())
        // This Moshi instance backs the Retrofit converter below, so it must be built before the
        // Retrofit builder.
        diProviderLocal.moshi = jsonMapperBuilder.build()
        /**
         * Retrofit
         */
        val okHttpBuilder = OkHttpClient.Builder().cache(Cache(
            directory = (diProviderLocal.appContext).cacheDir,
            maxSize = 1 * 1024 * 1024L),
        )
        // Reads and connects may take 15 s each; writes may take 60 s, and the call timeout caps
        // the whole call, retries and redirects included, at 60 s. The HTTP cache above is capped
        // at 1 * 1024 * 1024 = 1,048,576 bytes.
        okHttpBuilder
            .readTimeout(15L, TimeUnit.SECONDS)
            .connectTimeout(15L, TimeUnit.SECONDS)
            .writeTimeout(60L, TimeUnit.SECONDS)
            .callTimeout(60L, TimeUnit.SECONDS)
            .connectionSpecs(listOf(ConnectionSpec.RESTRICTED_TLS))
        // Application interceptors run in the order they are added, so this one sees each request
        // first and each response last.
        okHttpBuilder.addInterceptor(IoWrappingInterceptor((BaseUrlInterceptor(diProviderLocal.ftrsqLiteDB))))
        // Gets keyData, which was filled in earlier from the package version code, version name
        // and package name.
        okHttpBuilder.addInterceptor(IoWrappingInterceptor(UserAgentInterceptor(diProviderLocal.keyData)))
        okHttpBuilder.addInterceptor(IoWrappingInterceptor(SdkVersionInterceptor(SdkVersionProvider())))
        // Sits between the header-adding interceptors and request signing, so it receives the
        // response from the signing step and passes it up through the first three.
        okHttpBuilder.addInterceptor(IoWrappingInterceptor(ErrorMappingInterceptor()))
        // Added last, so it receives the request after the four interceptors above have run and is
        // the closest of the five to the network.
        okHttpBuilder.addInterceptor(IoWrappingInterceptor(
            RequestSigningInterceptor(
                diProviderLocal.sdkCredsHelper.authHeader,
                diProviderLocal.storageHelper,
                diProviderLocal.keyStoreHelper, diProviderLocal.ftrsqLiteDB,
                DispatcherProvider()
            )),
        )
        /** Trusts the bundled ISRG Root X1 certificate in addition to the platform ones. */
        try {
            // Any exception in this block is caught and ignored, which leaves the builder with its
            // default TLS trust.
            val certificateFactory = CertificateFactory.getInstance("X.509")
            // use closes the asset stream whether or not parsing succeeds.
            val cert = (diProviderLocal.appContext).assets.open("isrg-root-x1.cer")
                .use { inputStream -> certificateFactory.generateCertificate(inputStream) }
            // Accepts both the platform's trusted roots and the bundled certificate, so servers
            // chaining to either still validate.
            val handshakeCertificates = HandshakeCertificates.Builder()
                .addPlatformTrustedCertificates()
                .addTrustedCertificate(cert as X509Certificate).build()

            // Passing the trust manager together with the socket factory lets OkHttp build
            // certificate chains with the same trust set.
            okHttpBuilder.sslSocketFactory(
                handshakeCertificates.sslSocketFactory(),
                handshakeCertificates.trustManager
            )
        } catch (_: Exception) {}

        /** Pins every trusted host to every non-blank pin hash. */

        val builder = CertificatePinner.Builder()
        // Each host gets one entry per non-blank pin; with 2 hosts and 3 pins, one of them blank,
        // the pinner holds 2 × 2 = 4 entries.
        CertificatePins.trustedHosts.forEach { host ->
            for (pin in CertificatePins.pinHashes) {
                // Blank pins are dropped, since an empty hash would not form a usable "sha256/"
                // pin.
                if (pin.isNotBlank()) {
                    // OkHttp accepts a connection to a pinned host when any pin listed for that
                    // host matches a certificate in the chain.
                    builder.add(host, "sha256/$pin")
                }
            }
        }

        // If every pin is blank, the pinner has no entries and no host is pinned.
        okHttpBuilder.certificatePinner(builder.build())

        // The client is fixed at this point, so builder changes after this line do not reach it.
        val okHttpClient = okHttpBuilder.build()

        // Retrofit rejects a base URL whose path does not end in '/', so sdkCredsHelper.baseUrl
        // must follow that form.
        val retrofit =
            Retrofit.Builder()
                .baseUrl(diProviderLocal.sdkCredsHelper.baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(diProviderLocal.moshi)).client(okHttpClient)

        // The service is created from the builder as configured at this point.
        diProviderLocal.alrenixService = retrofit.build().create(UserApi::class.java)

        retrofit
            .callbackExecutor(Executors.newSingleThreadExecutor())
        /**
         * Gson
         */
        val gsonBuilder2 = com.google.gson.GsonBuilder()
        // This second Gson keeps complex map key serialization but not serializeNulls.
        gsonBuilder2.enableComplexMapKeySerialization()
        // Objects built earlier, such as storageHelper and sdkPinHelper, were already handed the
        // first instance, and reassigning the field does not change what they received. Everything
        // built below, and getGson, gets this one.
        diProviderLocal.gson = gsonBuilder2.create()
        /**
         * Account Migration
         */
        diProviderLocal.accountMigrationDataStore = AccountMigrationDataStore(diProviderLocal.appContext, diProviderLocal.storageHelper, diProviderLocal.gson)
        /**
         * Adaptive Helper
         */
        diProviderLocal.adaptiveHelper =
            AdaptiveHelper(
                diProviderLocal.storageHelper,
                diProviderLocal.ftrsqLiteDB,
                AdaptiveContextHelper(diProviderLocal.appContext),
            )
        /**
         * Encrypted extras Helper
         */
        diProviderLocal.encryptedExtrasHelper = EncryptedExtrasHelper(
            diProviderLocal.ftrsqLiteDB,
            diProviderLocal.storageHelper,
        )
        /**
         * Sdk Lock Helper
         */
        diProviderLocal.sdkLockHelper = SdkLockHelper(
            diProviderLocal.diProvider.instance as SdkLockCallback, diProviderLocal.sdkPinHelper,
            diProviderLocal.createSessionService(),
        )
        /**
         * SDK map adaptor
         */
        diProviderLocal.sdkMapAdaptor = SdkMapAdaptor()
        /**
         * SDK unlock account SQLite helper
         */
        diProviderLocal.sdkUnlockAccountSqliteHelper = SdkUnlockAccountSqliteHelper(
            diProviderLocal.keyStoreHelper, DispatcherProvider(),
        )
        /**
         * SDK Event Helper
         */
        diProviderLocal.alrenixClient = SdkClient(
            diProviderLocal.alrenixService,
            diProviderLocal.storageHelper,
            diProviderLocal.biometricsHelper,
            diProviderLocal.keyStoreHelper,
            diProviderLocal.accountMigrationDataStore,
            diProviderLocal.ftrsqLiteDB,
            diProviderLocal.sdkUnlockAccountSqliteHelper,
            diProviderLocal.sdkPinHelper,
            DispatcherProvider(),
            diProviderLocal.diProvider.instance as SdkLockCallback,
            diProviderLocal.createSessionService(),
            diProviderLocal.createCredentialsService(),
            DeviceAttestationHelper(
                diProviderLocal.integrityAPIHelper,
                diProviderLocal.rootBeer,
                diProviderLocal.alrenixService,
                diProviderLocal.sdkCredsHelper,
            ),
            diProviderLocal.sdkLockHelper,
            diProviderLocal.encryptedExtrasHelper,
            diProviderLocal.gson,
            diProviderLocal.sdkMapAdaptor,
            diProviderLocal.rootStatusTracker,
        )
        // Reached only when every step above has finished without throwing.
        initialized = true
    }

    /**
     * Throws if initialize has not yet assigned the component.
     */
    @JvmStatic fun getDiProvider(): SdkComponent = diProvider

    /**
     * Like the two getters below, reads a field of the current component, so it needs a completed
     * initialize.
     */
    @JvmStatic fun getAdaptiveHelper(): AdaptiveHelper = (getDiProvider() as SdkComponent).adaptiveHelper

    /**
     * Returns the second Gson instance, the one without serializeNulls.
     */
    @JvmStatic fun getGson(): Gson = (getDiProvider() as SdkComponent).gson

    /**
     * Returns the same StorageHelper that every component built in initialize received.
     */
    @JvmStatic fun getStorageHelper(): StorageHelper = (getDiProvider() as SdkComponent).storageHelper
}

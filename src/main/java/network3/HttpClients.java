/*
 * Builds two shared OkHttp clients once, when the class is initialized. Both pin certificates, add
 * the SDK authorization header, accept only modern TLS and time out after 20 seconds; the primary
 * signs with the account named by the user id header, the secondary with device credentials from
 * secure storage.
 */
package network3;

import android.text.TextUtils;

import app.core.CertificatePins;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

public final class HttpClients {

    public static OkHttpClient primaryClient; // use for header based calls
    public static OkHttpClient secondaryClient; // use for non-header based calls

    static {
        List<ConnectionSpec> specs = new ArrayList<>();
        specs.add(ConnectionSpec.MODERN_TLS);
        try {
            final OkHttpClient.Builder client = new OkHttpClient.Builder();

            applyCertificatePins(client);

            client.addInterceptor(new SdkAuthInterceptor());
            // Taken here so base keeps only the pins and SDK auth; the same builder then gains the
            // primary chain, so the two clients never share the later interceptors.
            final OkHttpClient base = client.build();
            // Interceptors run in the order added: the base URL is rewritten before signing, which
            // matters because the signature covers the host.
            primaryClient = client
                    .connectionSpecs(specs)
                    .addInterceptor(new BaseUrlInterceptor())
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new SigningInterceptor())
                    .addInterceptor(new MobileAuthFlow())
                    .addInterceptor(new PassThroughInterceptor())
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .build();

            // this client starts from the shared pins and SDK auth interceptor, not the primary chain
            secondaryClient = base.newBuilder()
                    .connectionSpecs(specs)
                    .addInterceptor(new BaseUrlInterceptor())
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new StoredCredentialsSigningInterceptor())
                    .addInterceptor(new MobileAuthFlow())
                    .addInterceptor(new PassThroughInterceptor())
                    .connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            // A failure here aborts class initialization, so the first use of either client fails
            // instead of seeing a null client.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds every non-empty pin for every trusted host, e.g. 2 hosts and 3 pins give 6 entries;
     * with no usable pins nothing is pinned.
     */
    public static OkHttpClient.Builder applyCertificatePins(OkHttpClient.Builder client) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String host : app.network2.CertificatePins.trustedHosts) {
            for (String pin : CertificatePins.PINS) {
                if (!TextUtils.isEmpty(pin))
                    builder.add(host, pin);
            }
        }
        return client.certificatePinner(builder.build());
    }

}

package api;

import com.alrenix.mobileapp.net.api.FTAPIService;

import network3.HttpClients;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's own backend API (Retrofit, Gson, RxJava2), created on first use. Requests carry their
 * server in the FT-BASE-URL header; the placeholder base URL is rewritten by BaseUrlInterceptor.
 */
public final class ApiServiceProvider {

    public static FTAPIService apiService;

    private ApiServiceProvider() {
    }

    public static synchronized FTAPIService getService() {
        if (apiService == null) {
            apiService = new Retrofit.Builder()
                    .baseUrl("https://api.auth-service.example")
                    .client(HttpClients.primaryClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(FTAPIService.class);
        }
        return apiService;
    }
}

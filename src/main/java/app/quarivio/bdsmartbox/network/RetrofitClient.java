package app.quarivio.bdsmartbox.network;

import android.os.Handler;
import android.os.Looper;

import app.quarivio.bdsmartbox.utils.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Single Retrofit instance for the admin API. The system property api.base_url, when set, points
 * it at another server than AppConfig.BASE_URL. Callbacks run on the main thread, as on a device.
 */
public class RetrofitClient {

    private static RetrofitClient mInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base_url", AppConfig.BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) mInstance = new RetrofitClient();
        return mInstance;
    }

    public Api getApi() {
        return retrofit.create(Api.class);
    }
}

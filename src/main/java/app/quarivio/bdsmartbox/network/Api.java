/*
 * Declares the Retrofit endpoints the app calls on one API path. Each picks its operation through
 * the apicall query parameter: verifying a line id, fetching settings, or fetching the full
 * channel list.
 */
package app.quarivio.bdsmartbox.network;

import app.quarivio.bdsmartbox.model.AllChannel;
import app.quarivio.bdsmartbox.model.LoginResponse;
import app.quarivio.bdsmartbox.model.SettingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface Api {

    /**
     * The lineid argument is added as a further query parameter after the fixed apicall and key
     * ones.
     */
    @GET("api?apicall=userVerification&key=apikeyapikey")
    Call<LoginResponse> userVerification(@Query("lineid") String lineid);

    @GET("api?apicall=setting&key=apikeyapikey")
    Call<SettingResponse> getSetting();

    @GET("api?apicall=AllChannel&key=apikeyapikey")
    Call<List<AllChannel>> getAllChannel();


}

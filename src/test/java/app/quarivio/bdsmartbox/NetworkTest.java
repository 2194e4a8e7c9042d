/*
 * Checks one Retrofit call end to end. A userVerification request from RetrofitClient goes to the
 * mock server, which records its path and query. The JSON reply is parsed into LoginResponse, and
 * the callback is delivered on the main thread.
 */
package app.quarivio.bdsmartbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import app.quarivio.bdsmartbox.model.LoginResponse;
import app.quarivio.bdsmartbox.network.RetrofitClient;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() throws Exception {
        // Reset points api.base_url at the mock server and drops RetrofitClient's singleton, so
        // getInstance builds a client for this server.
        TestServer.reset();
    }

    @Test
    public void verificationReplyIsReadIntoUserDataOnTheMainThread() throws Exception {
        // The key is the apicall query parameter, which the dispatcher looks up before falling
        // back to the URL path.
        TestServer.answers.put("userVerification", TestServer.json("{\"data\":{\"lineid\":\"1001\",\"status\":1}}"));
        // Holders are needed because the anonymous callback can only capture effectively final
        // locals, and its results are read after it returns.
        AtomicReference<LoginResponse> reply = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        RetrofitClient.getInstance().getApi().userVerification("1001").enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                thread.set(Thread.currentThread());
                reply.set(response.body());
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
        // Retrofit posts the callback to the main looper, so the looper must be run until the
        // callback fires.
        TestServer.idleUntil(() -> reply.get() != null);

        assertSame(Looper.getMainLooper().getThread(), thread.get());
        assertEquals("1001", reply.get().getData().getLineid());
        assertEquals(Integer.valueOf(1), reply.get().getData().getStatus());
        // The recorded path shows the query string the client builds: the apicall name, the api
        // key and the given lineid, in that order.
        assertEquals("[/api?apicall=userVerification&key=apikeyapikey&lineid=1001]", TestServer.requests.toString());
    }
}

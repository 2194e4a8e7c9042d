package app.quarivio.bdsmartbox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.quarivio.bdsmartbox.network.RetrofitClient;
import app.quarivio.bdsmartbox.ui.activity.AllChannelActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * One MockWebServer for the API, the remote config and the stub server's media, set per test, and
 * the app's singletons cleared so each test starts like a fresh process.
 */
public final class TestServer {

    private static final MockWebServer server = new MockWebServer();
    /** Answers by apicall ("setting", "AllChannel", "userVerification") or by path ("/remote-config"). */
    public static final Map<String, MockResponse> answers = new ConcurrentHashMap<>();
    /** The paths of the API calls the app made in this test. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final List<ActivityController<?>> launched = new ArrayList<>();
    private static final Path DATA = Paths.get("stubs/server/data");

    static {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String apicall = request.getRequestUrl().queryParameter("apicall");
                if (apicall != null) requests.add(request.getPath());
                MockResponse answer = answers.get(apicall != null ? apicall : request.getRequestUrl().encodedPath());
                if (answer != null) return answer;
                try {
                    return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(DATA.resolve(request.getRequestUrl().encodedPath().substring(1)))));
                } catch (IOException e) {
                    return new MockResponse().setResponseCode(404);
                }
            }
        });
        try {
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestServer() {
    }

    public static String url(String path) {
        return server.url(path).toString();
    }

    public static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }

    /** The stub server's channel table, its "{base}" pointing here. */
    public static String channels() throws IOException {
        return new String(Files.readAllBytes(DATA.resolve("channels.json")), "UTF-8").replace("{base}", url("/"));
    }

    /** Starts an activity as the app would, and keeps it to be destroyed after the test. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /** Starts the activity that the given one asked for, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return launch((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Destroys what the test launched, as Android would when the task ends. */
    public static void closeAll() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        launched.clear();
    }

    public static void reset() throws Exception {
        System.setProperty("api.base_url", url("/"));
        System.setProperty("remoteconfig.url", url("/remote-config"));
        answers.clear();
        requests.clear();
        answers.put("setting", json("{\"data\":null}"));
        answers.put("userVerification", json("{\"data\":null}"));
        answers.put("AllChannel", json("[]"));
        answers.put("/remote-config", json("{\"serverMaintenance\":\"false\"}"));
        StoreData.store = null;
        AllChannelActivity.allChannelsPublic.clear();
        clear(FirebaseRemoteConfig.class, "instance");
        clear(RetrofitClient.class, "mInstance");
        Robolectric.setupContentProvider(PicassoProvider.class, "app.quarivio.bdsmartbox.com.squareup.picasso");
    }

    /** Drops a singleton, so that the next use builds it from the current settings. */
    private static void clear(Class<?> type, String field) throws ReflectiveOperationException {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Whether a TextView under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Runs the main looper and its clock in small steps until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(2);
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }
}

/*
 * Tests the launch screen under Robolectric, against TestServer's mock server for the remote
 * config. Each test starts MainActivity, runs the main looper with idleUntil until a dialog, a
 * snackbar text or a started intent appears, and then checks the intent's target class. The config
 * answer decides the path taken: the default reports no maintenance, and maintenance tests serve
 * their own JSON. Connectivity is faked in two steps: a connectivity broadcast first reaches the
 * activity, then each network callback held by the ConnectivityManager shadow is called directly.
 */
package app.quarivio.bdsmartbox;

import static app.quarivio.bdsmartbox.TestServer.idleUntil;
import static app.quarivio.bdsmartbox.TestServer.json;
import static app.quarivio.bdsmartbox.TestServer.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import app.quarivio.bdsmartbox.ui.activity.HomeActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Resets before each test so that config answers, recorded requests and the app's singletons
     * from an earlier test cannot leak in; the default config served afterwards reports no
     * maintenance.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.reset();
    }

    /**
     * Holds the most recently started activity, because lambdas passed to idleUntil and helpers
     * such as maintenanceDialog must reach it after start returns.
     */
    private MainActivity activity;

    /**
     * Launches through TestServer so that tearDown destroys the activity, and stores it in the
     * field as well as returning it.
     */
    private MainActivity start() {
        return activity = TestServer.launch(MainActivity.class, null);
    }

    /**
     * Pauses, stops and destroys every activity that TestServer.launch started in this test,
     * including the first one of a test that launches twice.
     */
    @After
    public void tearDown() {
        TestServer.closeAll();
    }

    /**
     * Peeks rather than takes, so the same intent stays visible to both the idleUntil condition
     * and the assertion after it; gives null until the activity starts another.
     */
    private static Intent started(MainActivity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void withoutMaintenanceHomeOpensInTheStoredMode() throws Exception {
        // Stored before start so that MainActivity can read it while creating; the test then
        // expects the default night mode to be YES.
        StoreData.getInstance(RuntimeEnvironment.getApplication()).setDarkMode(true);
        start();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Waits for both the start of another activity and finishing, because with the default
        // config there is no dialog to stop at.
        idleUntil(() -> started(activity) != null && activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    /**
     * Serves the given JSON as the remote config before launching, then waits for the first
     * dialog; the returned AlertDialog is the latest one shown.
     */
    private AlertDialog maintenanceDialog(String config) throws Exception {
        TestServer.answers.put("/remote-config", json(config));
        start();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void maintenanceWithAccessOffersHomeAndExitWithDefaultTexts() throws Exception {
        // With empty title and message, the test expects the default texts and two buttons:
        // positive opens HomeActivity, negative reads "Exit Now".
        AlertDialog dialog = maintenanceDialog("{\"serverMaintenance\":\"true\",\"appAccess\":\"true\",\"title\":\"\",\"message\":\"\"}");
                assertTrue(dialog.isShowing());
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Important Notice"));
        assertEquals("Keep Using This Apps", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Exit Now", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> started(activity) != null);
        assertEquals(HomeActivity.class.getName(), started(activity).getComponent().getClassName());
    }

    @Test
    public void maintenanceWithoutAccessOffersOnlyExit() throws Exception {
        // With appAccess false the negative button is hidden and the positive one becomes the
        // exit, so clicking it finishes without starting anything.
        AlertDialog dialog = maintenanceDialog("{\"serverMaintenance\":\"true\",\"appAccess\":\"false\",\"title\":\"Upgrade\",\"message\":\"Back soon\"}");
                assertTrue(showsText(dialog.getWindow().getDecorView(), "Upgrade"));
        assertTrue(showsText(dialog.getWindow().getDecorView(), "Back soon"));
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Exit Now", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        assertNull(started(activity));
    }

    @Test
    public void unreachableConfigShowsSnackbarAndOpensHomeOnlyWhenConnected() throws Exception {
        // A 500 reply stands for an unreachable config: the snackbar appears, the progress bar
        // hides and no activity is started.
        TestServer.answers.put("/remote-config", new MockResponse().setResponseCode(500));
        MainActivity offline = start();
        View content = offline.findViewById(android.R.id.content);
        idleUntil(() -> showsText(content, "Unable to connect to server."));
        assertEquals(View.GONE, offline.findViewById(R.id.progressBar).getVisibility());
        assertNull(started(offline));

        // Resetting mid-test replaces the 500 answer with a delayed one; the first activity stays
        // open until tearDown.
        TestServer.reset();
        // The server answers late, so the network callback comes first.
        TestServer.answers.put("/remote-config", new MockResponse().setResponseCode(500).setHeadersDelay(1, TimeUnit.SECONDS));
        MainActivity online = start();
        // onAvailable arrives while the config request is still waiting on its delayed headers,
        // and the test expects it alone to open HomeActivity.
        fire(online, callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        idleUntil(() -> started(online) != null);
        assertEquals(HomeActivity.class.getName(), started(online).getComponent().getClassName());
    }

    /**
     * One-method type, so each test can pass a lambda that calls a single NetworkCallback method.
     */
    private interface CallbackEvent {
        void on(ConnectivityManager.NetworkCallback callback);
    }

    /** A connectivity broadcast registers the receiver's callback; the event fires it, and it reports. */
    private static void fire(MainActivity activity, CallbackEvent event) throws Exception {
        // The extra says connectivity is present; idleUntil with a true condition just drains the
        // main looper once so the broadcast is handled.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        idleUntil(() -> true);
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // Every registered callback gets the event, so a second registration would show up as
        // duplicate snackbars and in the count checked at the end.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) event.on(callback);
        idleUntil(() -> true);
    }

    @Test
    public void networkCallbacksShowTheirSnackbars() throws Exception {
        // The maintenance config only sets serverMaintenance, so the activity stays on screen
        // under its dialog instead of moving to HomeActivity.
        maintenanceDialog("{\"serverMaintenance\":\"true\"}");
        View content = activity.findViewById(android.R.id.content);

        // Without an earlier loss, an available network shows no "Internet Connected!" message.
        fire(activity, callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        assertFalse(showsText(content, "Internet Connected!"));

        // After a loss, the next onAvailable at the following step does show the connected
        // message.
        fire(activity, callback -> callback.onLost(ShadowNetwork.newInstance(1)));
        assertTrue(showsText(content, "No Internet Connection!"));

        fire(activity, callback -> callback.onAvailable(ShadowNetwork.newInstance(1)));
        idleUntil(() -> showsText(content, "Internet Connected!"));

        // A downstream bandwidth of 100 kbps is expected to count as slow.
        NetworkCapabilities slow = ShadowNetworkCapabilities.newInstance();
        shadowOf(slow).setLinkDownstreamBandwidthKbps(100);
        fire(activity, callback -> callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), slow));
        idleUntil(() -> showsText(content, "Slow Internet Connection!"));

        // Hide silences the warning for this screen.
        content.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idleUntil(() -> !showsText(content, "Slow Internet Connection!"));
        // The same slow capabilities a second time stay silent after Hide.
        fire(activity, callback -> callback.onCapabilitiesChanged(ShadowNetwork.newInstance(1), slow));
        assertFalse(showsText(content, "Slow Internet Connection!"));
        // Every broadcast reached the receiver, which still holds one callback.
        assertEquals(1, shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }
}

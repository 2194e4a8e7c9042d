/*
 * Runs the app end to end against a separate server process started from
 * stubs/server/ApiServer.java on a free port. The splash hands over to Home, and the billing link
 * from the settings reply opens in the web page screen. Logout then leads to Login, and a verified
 * ID returns to Home. Live TV opens the grid, and its first channel plays in ExoPlayer. Each step
 * builds the next activity with TestServer.follow and waits for replies with TestServer.idleUntil.
 */
package app.quarivio.bdsmartbox;

import static app.quarivio.bdsmartbox.TestServer.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.quarivio.bdsmartbox.ui.activity.AllChannelActivity;
import app.quarivio.bdsmartbox.ui.activity.HomeActivity;
import app.quarivio.bdsmartbox.ui.activity.LoginActivity;
import app.quarivio.bdsmartbox.ui.activity.VideoPlayerActivity;
import app.quarivio.bdsmartbox.ui.activity.WebPageLoaderActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.material.navigation.NavigationView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The app from its own start against the API stand-in of stubs/server, run as the README runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private Process server;
    private String base;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        int port;
        // Port 0 lets the system pick a free port; the socket is closed right away so the server
        // process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Starts the same JDK's java launcher on the .java source file, which Java runs directly
        // in single-file mode; errors are merged into the output read below.
        server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/server/ApiServer.java", String.valueOf(port)).redirectErrorStream(true).start();
        // Its first line says it listens.
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        // Both properties are set before any activity is launched, so the app's requests go to
        // this server's port.
        base = "http://127.0.0.1:" + port + "/";
        System.setProperty("api.base_url", base);
        System.setProperty("remoteconfig.url", base + "remote-config");
    }

    @After
    public void tearDown() {
        TestServer.closeAll();
        // Ends the server process started in setUp.
        server.destroy();
    }

    @Test
    public void splashHomeLoginGridAndPlayer() throws Exception {
        MainActivity splash = TestServer.launch(MainActivity.class, null);
        // peekNextStartedActivity leaves the intent in place, so follow can still take it.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        HomeActivity home = TestServer.follow(splash);
        // With no line stored yet, Home's first verification is not active and it toasts; the flow
        // goes on regardless.
        idleUntil(() -> "Active Your Account!".equals(ShadowToast.getTextOfLatestToast()));
        StoreData storeData = StoreData.getInstance(RuntimeEnvironment.getApplication());
        // The settings reply gives a billing link on the same server, and StoreData keeps it.
        idleUntil(() -> storeData.getBilling().equals(base + "pages/billing.html"));

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_billing, 0);
        // The drawer's billing item started the web page screen, which loads the stored link.
        WebPageLoaderActivity billing = TestServer.follow(home);
        assertEquals(base + "pages/billing.html", shadowOf((WebView) billing.findViewById(R.id.webView)).getLastLoadedUrl());

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        LoginActivity login = TestServer.follow(home);
        ((EditText) login.findViewById(R.id.inputPhone)).setText("1001");
        // Submitting ID 1001 sends the verification request to the server.
        login.findViewById(R.id.btnSubmit).performClick();
        // Login finishes once the reply verifies the line.
        idleUntil(login::isFinishing);

        HomeActivity verified = TestServer.follow(login);
        // The progress bar going away marks that Home has handled its replies, so Live TV is no
        // longer blocked.
        idleUntil(() -> verified.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        verified.findViewById(R.id.cardViewLiveTV).performClick();
        AllChannelActivity grid = TestServer.follow(verified);
        RecyclerView cells = grid.findViewById(R.id.recyclerView);
        // A cell exists once the channel reply is bound, so the first channel can be tapped.
        idleUntil(() -> cells.getChildCount() > 0);

        cells.getChildAt(0).performClick();
        VideoPlayerActivity player = TestServer.follow(grid);
        Player exo = ((StyledPlayerView) player.findViewById(R.id.player_view)).getPlayer();
        // STATE_READY means ExoPlayer has loaded the HLS playlist from the server; the item's URI
        // shows that the first channel's source was used.
        idleUntil(() -> exo.getPlaybackState() == Player.STATE_READY);
        assertEquals(base + "media/sports/index.m3u8", exo.getCurrentMediaItem().localConfiguration.uri.toString());
        // A visible pause button shows that playback is running.
        assertEquals(View.VISIBLE, player.findViewById(R.id.exo_pause).getVisibility());
    }
}

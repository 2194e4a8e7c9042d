/*
 * Tests HomeActivity: its cards and drawer items, the settings and verification replies it handles
 * when opened, theme switching and logout. open() puts a userVerification reply in place, launches
 * Home and waits until both progress bars are gone. Line ID 1001 is stored before each test, so
 * each verification request carries it. started() takes the started intents one at a time.
 */
package app.quarivio.bdsmartbox;

import static app.quarivio.bdsmartbox.TestServer.idleUntil;
import static app.quarivio.bdsmartbox.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import app.quarivio.bdsmartbox.ui.activity.AllChannelActivity;
import app.quarivio.bdsmartbox.ui.activity.HomeActivity;
import app.quarivio.bdsmartbox.ui.activity.LoginActivity;
import app.quarivio.bdsmartbox.ui.activity.WebPageLoaderActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import com.google.android.material.navigation.NavigationView;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private StoreData storeData;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        storeData = StoreData.getInstance(RuntimeEnvironment.getApplication());
        // Home sends the stored line ID, as the request checked in verifiedLineOpensLiveTvAndBdix
        // shows.
        storeData.setLineID("1001");
    }

    @After
    public void tearDown() {
        TestServer.closeAll();
    }

    /** Opens Home and waits for its settings and verification replies. */
    private HomeActivity open(String verification) throws Exception {
        TestServer.answers.put("userVerification", json(verification));
        HomeActivity home = TestServer.launch(HomeActivity.class, null);
        idleUntil(() -> home.findViewById(R.id.progressBar).getVisibility() == View.GONE
                && home.findViewById(R.id.progressBar2).getVisibility() == View.GONE);
        return home;
    }

    private HomeActivity openVerified() throws Exception {
        // Status 1 is the verified case; the tests below show status 0 and null data blocking the
        // cards.
        return open("{\"data\":{\"lineid\":\"1001\",\"status\":1}}");
    }

    private static Intent started(HomeActivity home) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next one, or
        // null when there is none.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void settingsAreSavedAndKeptWhenTheReplyIsEmpty() throws Exception {
        TestServer.answers.put("setting", json("{\"data\":{\"billing_link\":\"http://pay.test/\",\"new_connection_link\":\"http://join.test/\"}}"));
        openVerified();
        assertEquals("http://pay.test/", storeData.getBilling());
        assertEquals("http://join.test/", storeData.getNewConnection());

        // An empty billing_link and a missing new_connection_link both leave the earlier values in
        // place.
        TestServer.answers.put("setting", json("{\"data\":{\"billing_link\":\"\"}}"));
        openVerified();
        assertEquals("http://pay.test/", storeData.getBilling());
        assertEquals("http://join.test/", storeData.getNewConnection());
    }

    @Test
    public void verifiedLineOpensLiveTvAndBdix() throws Exception {
        storeData.setNewConnection("http://join.test/");
        HomeActivity home = openVerified();
        // The request path carries the key and the line ID taken from StoreData.
        assertTrue(TestServer.requests.contains("/api?apicall=userVerification&key=apikeyapikey&lineid=1001"));

        home.findViewById(R.id.cardViewLiveTV).performClick();
        assertEquals(AllChannelActivity.class.getName(), started(home).getComponent().getClassName());

        // The BDIX card opens the web page screen with the stored new connection link as its url.
        home.findViewById(R.id.cardViewBDIX).performClick();
        Intent page = started(home);
        assertEquals(WebPageLoaderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("BDIX FTP Server", page.getStringExtra("title"));
        assertEquals("http://join.test/", page.getStringExtra("url"));
    }

    @Test
    public void unverifiedOrOfflineCardsOnlyToast() throws Exception {
        // Status 0 gives a toast when Home opens, and later taps give a different toast instead of
        // starting anything.
        HomeActivity inactive = open("{\"data\":{\"lineid\":\"2001\",\"status\":0}}");
        assertEquals("Active Your Account!", ShadowToast.getTextOfLatestToast());
        inactive.findViewById(R.id.cardViewLiveTV).performClick();
        assertEquals("Waiting For Account Verification!", ShadowToast.getTextOfLatestToast());
        assertNull(started(inactive));

        // Null data is handled like an unverified line.
        HomeActivity unknown = open("{\"data\":null}");
        unknown.findViewById(R.id.cardViewBDIX).performClick();
        assertEquals("Waiting For Account Verification!", ShadowToast.getTextOfLatestToast());
        assertNull(started(unknown));

        HomeActivity verified = openVerified();
        // Clearing the active network makes even a verified line report no connection, since
        // connectivity is checked when the card is tapped.
        shadowOf(verified.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        verified.findViewById(R.id.cardViewLiveTV).performClick();
        assertEquals("No Internet Connection!", ShadowToast.getTextOfLatestToast());
        assertNull(started(verified));
    }

    @Test
    public void failedVerificationKeepsTheCardsOpen() throws Exception {
        // A failed verification reply still leaves Live TV able to open the grid.
        TestServer.answers.put("userVerification", new MockResponse().setResponseCode(500));
        HomeActivity home = TestServer.launch(HomeActivity.class, null);
        idleUntil(() -> "Response Failed!. Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        home.findViewById(R.id.cardViewLiveTV).performClick();
        assertEquals(AllChannelActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /**
     * performIdentifierAction runs a drawer item the same way a tap would.
     */
    private static void select(HomeActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        storeData.setBilling("http://pay.test/");
        storeData.setNewConnection("http://join.test/");
        HomeActivity home = openVerified();

        // The apps info item also opens the channel grid.
        select(home, R.id.nav_apps_info);
        assertEquals(AllChannelActivity.class.getName(), started(home).getComponent().getClassName());

        select(home, R.id.nav_new_connection);
        Intent newConnection = started(home);
        assertEquals("New Connection", newConnection.getStringExtra("title"));
        assertEquals("http://join.test/", newConnection.getStringExtra("url"));

        select(home, R.id.nav_billing);
        Intent billing = started(home);
        assertEquals("Billing", billing.getStringExtra("title"));
        assertEquals("http://pay.test/", billing.getStringExtra("url"));

        // The billing intent is launched directly to check that the web page screen takes its
        // title and url from the extras.
        WebPageLoaderActivity page = TestServer.launch(WebPageLoaderActivity.class, billing);
        assertEquals("Billing", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://pay.test/", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());

        select(home, R.id.nav_exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void themeItemSwitchesModeAndRestartsHome() throws Exception {
        HomeActivity home = openVerified();
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        // Only one theme item is visible; with dark mode off, the dark item is the one shown.
        assertTrue(menu.findItem(R.id.nav_dark_theme).isVisible());
        assertFalse(menu.findItem(R.id.nav_light_theme).isVisible());

        // Switching stores the flag, sets the default night mode and finishes Home. follow then
        // builds the restarted Home, whose menu shows the opposite item.
        select(home, R.id.nav_dark_theme);
        assertTrue(storeData.getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(home.isFinishing());
        HomeActivity dark = TestServer.follow(home);
        menu = ((NavigationView) dark.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.nav_dark_theme).isVisible());
        assertTrue(menu.findItem(R.id.nav_light_theme).isVisible());

        // Switching back clears the flag and sets the light night mode.
        select(dark, R.id.nav_light_theme);
        assertFalse(storeData.getDarkMode());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void logoutClearsTheLoginAndOpensLogin() throws Exception {
        // These values are filled in first so that logout's clearing can be seen.
        storeData.setLogInStatus(true);
        storeData.setUserData(7, "Name", "017", "a@b.test", "BD");
        storeData.setRememberEmail("1001");
        HomeActivity home = openVerified();

        select(home, R.id.nav_logout);
        assertFalse(StoreData.getLogInStatus());
        assertNull(storeData.getLineID());
        assertEquals(0, storeData.getUserID());
        assertNull(storeData.getFullName());
        // The remembered ID survives logout, and LoginActivity prefills its field from it.
        assertEquals("1001", storeData.getRememberEmail());
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}

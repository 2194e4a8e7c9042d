/*
 * Tests LoginActivity: the customer ID field, the verification request that submit() sends and how
 * each reply is handled. It also covers the remember-me option, the shortcut for a user who is
 * already logged in, and the screen's links. submit() puts the reply in place, types the ID,
 * clicks Submit, checks that the progress bar appears and waits until it is gone again. Opening
 * the screen also requests settings, which shows up in TestServer.requests.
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
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import app.quarivio.bdsmartbox.ui.activity.HomeActivity;
import app.quarivio.bdsmartbox.ui.activity.LoginActivity;
import app.quarivio.bdsmartbox.ui.activity.WebPageLoaderActivity;
import app.quarivio.bdsmartbox.utils.StoreData;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private StoreData storeData;

    @Before
    public void setUp() throws Exception {
        TestServer.reset();
        storeData = StoreData.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        TestServer.closeAll();
    }

    private static LoginActivity open() {
        return TestServer.launch(LoginActivity.class, null);
    }

    private static EditText input(LoginActivity login) {
        return login.findViewById(R.id.inputPhone);
    }

    /** Types the ID and presses Submit, then waits for the reply to be handled. */
    private static void submit(LoginActivity login, String id, MockResponse reply) throws Exception {
        TestServer.answers.put("userVerification", reply);
        input(login).setText(id);
        login.findViewById(R.id.btnSubmit).performClick();
        // A visible bar right after the click shows the request is in flight before its reply is
        // handled.
        assertEquals(View.VISIBLE, login.findViewById(R.id.progressBar).getVisibility());
        idleUntil(() -> login.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void emptyIdShowsTheFieldErrorAndSendsNothing() throws Exception {
        LoginActivity login = open();
        // With an empty ID the field shows an error. The only request recorded is the settings
        // call made when the screen opened; waiting for a size of 1 first makes sure that call has
        // arrived before the list is compared.
        login.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Input Customer ID", input(login).getError().toString());
        idleUntil(() -> TestServer.requests.size() == 1);
        assertEquals("[/api?apicall=setting&key=apikeyapikey]", TestServer.requests.toString());
    }

    @Test
    public void verifiedLineLogsInByButtonAndRemembersTheTrimmedId() throws Exception {
        LoginActivity login = open();
        ((CheckBox) login.findViewById(R.id.checkboxRememberMe)).setChecked(true);
        // The spaces around the ID are trimmed: the request carries lineid=1001 and 1001 is
        // stored.
        submit(login, " 1001 ", json("{\"data\":{\"lineid\":\"1001\",\"status\":1}}"));

        assertTrue(TestServer.requests.contains("/api?apicall=userVerification&key=apikeyapikey&lineid=1001"));
        // With remember me checked, the ID is kept for the next login.
        assertEquals("1001", storeData.getRememberEmail());
        assertEquals("1001", storeData.getLineID());
        assertTrue(StoreData.getLogInStatus());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void doneKeyLogsInAndForgetsTheIdWithoutRememberMe() throws Exception {
        // The field is prefilled from the remembered ID; remember me is not checked, so logging in
        // clears both remembered values to empty strings.
        storeData.setRememberEmail("1002");
        storeData.setRememberPassword("secret");
        LoginActivity login = open();
        assertEquals("1002", input(login).getText().toString());
        TestServer.answers.put("userVerification", json("{\"data\":{\"lineid\":\"1002\",\"status\":1}}"));
        // The Done key on the field submits just as the button does.
        input(login).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleUntil(login::isFinishing);

        assertEquals("", storeData.getRememberEmail());
        assertEquals("", storeData.getRememberPassword());
        assertEquals("1002", storeData.getLineID());
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedRepliesToastAndStoreNothing() throws Exception {
        LoginActivity login = open();
        // Status 0, status 1 without a lineid, and null data are all refused with the same toast.
        String[] inactive = {"{\"data\":{\"lineid\":\"2001\",\"status\":0}}", "{\"data\":{\"status\":1}}", "{\"data\":null}"};
        for (String reply : inactive) {
            submit(login, "2001", json(reply));
            assertEquals("Active Your Account!", ShadowToast.getTextOfLatestToast());
        }
        // A 500 status and a dropped connection each give their own toast.
        submit(login, "2001", new MockResponse().setResponseCode(500));
        assertEquals("Response Failed!. Try Again!", ShadowToast.getTextOfLatestToast());
        submit(login, "2001", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        assertEquals("Connection Error!\nTry Again", ShadowToast.getTextOfLatestToast());

        // None of the refused or failed replies stores a line or logs in, and the screen stays
        // open.
        assertNull(storeData.getLineID());
        assertFalse(StoreData.getLogInStatus());
        assertFalse(login.isFinishing());
    }

    @Test
    public void loggedInUserGoesStraightToHome() {
        // With the log-in flag already set, opening the screen goes straight to Home and finishes
        // Login without a submit.
        storeData.setLogInStatus(true);
        LoginActivity login = open();
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void openRefreshesLinksAndOffersNewConnectionAndDeveloperPage() throws Exception {
        TestServer.answers.put("setting", json("{\"data\":{\"billing_link\":\"http://pay.test/\",\"new_connection_link\":\"http://join.test/\"}}"));
        LoginActivity login = open();
        // The test waits until the settings reply has been saved before reading the links.
        idleUntil(() -> storeData.getNewConnection().equals("http://join.test/"));
        assertEquals("http://pay.test/", storeData.getBilling());

        login.findViewById(R.id.tvNewCustomer).performClick();
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebPageLoaderActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("New Connection", page.getStringExtra("title"));
        assertEquals("http://join.test/", page.getStringExtra("url"));

        login.findViewById(R.id.tvDeveloped).performClick();
        // The developer link starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(login).getNextStartedActivity().getAction());

        // checkActivities(true) makes Robolectric throw ActivityNotFoundException when no activity
        // resolves the intent; the app turns that into a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        login.findViewById(R.id.tvDeveloped).performClick();
        assertEquals("Unable to find browser.", ShadowToast.getTextOfLatestToast());
    }
}

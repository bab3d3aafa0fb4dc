/*
 * Drives the Login, Join and Main activities under Robolectric against the API server that
 * ApiStandIn starts once per class on port 443. Each test checks what an account action leaves
 * behind in AppConfig, the shared preferences, toasts, dialogs and activity results. Screens are
 * reached through the static helpers at the bottom, which click through the app as a user would;
 * for example, register() fills Join with a serial from newSerial() and leaves the app logged in.
 * Replies are awaited by polling StartTest.waitFor until an activity finishes or a button is
 * usable again. The helpers are package-visible statics so that DrivingTest can reuse register,
 * post, click and lastToast.
 */
package net.elvotro.jinjin.rd_app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.c_interface.OnDataSendToReslut;
import net.elvotro.jinjin.rd_app.common.http.HttpSend;
import net.elvotro.jinjin.rd_app.common.http.HttpTask;
import net.elvotro.jinjin.rd_app.common.http.Response;
import net.elvotro.jinjin.rd_app.common.util.Util;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiStandIn;

/**
 * The account jobs on the app's screens, against the API stand-in on port 443
 * (host.example through the hosts file, its certificate through the trust store).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Every account made here gets this password. The name shown in the welcome toast comes from
     * the fixed names in fillJoin.
     */
    private static final String PASSWORD = "secret1";
    /**
     * Appended to every serial, so two serials made in the same nanosecond window still differ.
     */
    private static final AtomicInteger SERIALS = new AtomicInteger();

    private static ApiStandIn api;
    private AppConfig appConfig;
    private final Util util = new Util();

    @BeforeClass
    public static void startApi() {
        // Started once for the whole class, so accounts persist from test to test; this is why
        // every test makes a new serial.
        api = ApiStandIn.start(443);
    }

    @AfterClass
    public static void stopApi() {
        api.stop();
    }

    @Before
    public void setUp() throws Exception {
        // The cast relies on Robolectric creating the app's own AppConfig as the application.
        appConfig = (AppConfig) RuntimeEnvironment.getApplication();
        // Runs before any screen is built in the test.
        StartTest.grantPermissions();
        // Intro sets it; Intro is not run here.
        appConfig.setUrl("https://host.example/api-v1");
    }

    // ---- Join ---------------------------------------------------------------------------------

    @Test
    public void joinFromLoginRegistersLogsInAndReturnsOk() throws Exception {
        // Login is started first so that Join is opened for a result, as in the app, and its
        // result can be handed back to Login later.
        Login login = startLogin();
        ShadowActivity.IntentForResult toJoin = clickJoinOn(login);
        // Built from the intent Login fired, so Join sees the same extras it gets in the app.
        Join join = Robolectric.buildActivity(Join.class, toJoin.intent).setup().get();
        String serial = newSerial();

        fillJoin(join, serial, PASSWORD, PASSWORD);
        click(join, R.id.btnJoin);
        StartTest.waitFor(join::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertTrue(appConfig.getLogin());
        assertEquals(serial, appConfig.getLogin_Member_Id());
        assertFalse(appConfig.getAuth_Token().isEmpty());
        // After a successful join, the serial is kept in preferences while the password preference
        // is left empty.
        assertEquals(serial, util.getPreferences(join, "serial"));
        assertEquals("", util.getPreferences(join, "password"));

        // Join's result reaches Login, which returns OK in turn.
        shadowOf(login).receiveResult(toJoin.intent, Activity.RESULT_OK, shadowOf(join).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void joinRefusesATakenSerial() throws Exception {
        // register() leaves the app logged in. Clearing the flag lets the refused join be shown
        // not to log in again.
        String serial = register();
        appConfig.setLogin(false);

        Join join = startJoin();
        fillJoin(join, serial, "other", "other");
        click(join, R.id.btnJoin);
        // The re-enabled Join button is taken as the sign that the refused reply has been handled.
        StartTest.waitFor(() -> join.findViewById(R.id.btnJoin).isEnabled());

        assertFalse(join.isFinishing());
        assertFalse(appConfig.getLogin());
        assertEquals("[Login] The serial " + serial + " is already registered.", lastToast());
    }

    @Test
    public void joinChecksItsFieldsBeforeSending() throws Exception {
        Join join = startJoin();
        String serial = newSerial();
        // Each call blanks or breaks one field. First and last name share one message, and the
        // three password cases (both empty, confirm empty, mismatch) share another.
        checkJoinToast(join, "", "Kim", "Lee", "kim@example.com", PASSWORD, PASSWORD, R.string.MSG_ID_CHECK_NONE);
        checkJoinToast(join, serial, "", "Lee", "kim@example.com", PASSWORD, PASSWORD, R.string.MSG_NAME_CHECK_NONE);
        checkJoinToast(join, serial, "Kim", "", "kim@example.com", PASSWORD, PASSWORD, R.string.MSG_NAME_CHECK_NONE);
        checkJoinToast(join, serial, "Kim", "Lee", "", PASSWORD, PASSWORD, R.string.MSG_EMAIL_CHECK_NONE);
        checkJoinToast(join, serial, "Kim", "Lee", "kim@example.com", "", "", R.string.MSG_PASS_CHECK_NONE);
        checkJoinToast(join, serial, "Kim", "Lee", "kim@example.com", PASSWORD, "", R.string.MSG_PASS_CHECK_NONE);
        checkJoinToast(join, serial, "Kim", "Lee", "kim@example.com", PASSWORD, "different", R.string.MSG_PASS_CHECK_NONE);
        // No check reached the server, so no login happened.
        assertFalse(appConfig.getLogin());

        // Nothing was sent: the serial is still free.
        fillJoin(join, serial, PASSWORD, PASSWORD);
        // The same serial now registers, which shows that none of the refused clicks above sent
        // it.
        click(join, R.id.btnJoin);
        StartTest.waitFor(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    @Test
    public void serverDownShowsRetryDialogWhoseRetrySucceedsOnceUp() throws Exception {
        Join join = startJoin();
        AlertDialog retry;
        // Stopped before the click so the join request finds no server at all.
        api.stop();
        try {
            fillJoin(join, newSerial(), PASSWORD, PASSWORD);
            click(join, R.id.btnJoin);
            StartTest.waitFor(() -> join.findViewById(R.id.btnJoin).isEnabled());

            // The failed send leaves a dialog with MSG807 on screen instead of a toast.
            retry = ShadowAlertDialog.getLatestAlertDialog();
            assertNotNull(retry);
            assertTrue(retry.isShowing());
            assertEquals(join.getString(R.string.MSG807), shadowOf(retry).getMessage().toString());
            assertFalse(join.isFinishing());
            assertFalse(appConfig.getLogin());
        } finally {
            // Restarted in finally so a failed assertion above still leaves a server for later
            // tests; the new instance is the one @AfterClass stops.
            api = ApiStandIn.start(443);
        }

        // The positive button sends the same join again, which now succeeds against the restarted
        // server.
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartTest.waitFor(join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        assertTrue(appConfig.getLogin());
    }

    // ---- Login --------------------------------------------------------------------------------

    @Test
    public void loginWithTheRightPasswordLogsIn() throws Exception {
        // Keeps the token from the join so the test can show that a later login issues a different
        // one.
        String serial = register();
        String joinToken = appConfig.getAuth_Token();
        loggedOut();

        // Set before Login starts, to show that a successful login clears it.
        util.setPreferences(appConfig, "password", PASSWORD);
        Login login = startLogin();
        fillLogin(login, serial, PASSWORD);
        click(login, R.id.btnLogin);
        StartTest.waitFor(login::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(appConfig.getLogin());
        assertEquals(serial, appConfig.getLogin_Member_Id());
        assertFalse(appConfig.getAuth_Token().isEmpty());
        // Each login gets its own token from the server.
        assertNotEquals(joinToken, appConfig.getAuth_Token());
        assertEquals("[Login] Welcome, Kim Lee.", lastToast());
        // The serial is offered again, the password is no longer kept.
        assertEquals("", util.getPreferences(appConfig, "password"));
        // A second Login screen fills edtId from the stored serial and leaves the password field
        // empty.
        Login again = startLogin();
        assertEquals(serial, ((TextView) again.findViewById(R.id.edtId)).getText().toString());
        assertEquals("", ((TextView) again.findViewById(R.id.edtPass)).getText().toString());
    }

    @Test
    public void loginIsRefusedForAWrongPasswordOrAnUnknownSerial() throws Exception {
        // loggedOut() empties the token, so the check below shows that a refused login stores
        // none.
        String serial = register();
        loggedOut();

        Login login = startLogin();
        fillLogin(login, serial, "wrong");
        click(login, R.id.btnLogin);
        StartTest.waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(appConfig.getLogin());
        assertEquals("", appConfig.getAuth_Token());
        assertEquals("[Login] Wrong password.", lastToast());

        // Never registered, because newSerial() gives a serial nobody has used.
        String unknown = newSerial();
        fillLogin(login, unknown, PASSWORD);
        click(login, R.id.btnLogin);
        StartTest.waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login.isFinishing());
        assertFalse(appConfig.getLogin());
        assertEquals("[Login] Unknown serial " + unknown + ".", lastToast());
    }

    @Test
    public void loginChecksItsFieldsBeforeSending() throws Exception {
        Login login = startLogin();
        fillLogin(login, "", PASSWORD);
        // Cleared so that lastToast() can only return a toast from this click.
        ShadowToast.reset();
        click(login, R.id.btnLogin);
        // No waitFor is needed here: the field check toasts synchronously inside the click, before
        // anything is sent.
        assertEquals(login.getString(R.string.MSG_ID_CHECK_NONE), lastToast());
        fillLogin(login, newSerial(), "");
        ShadowToast.reset();
        click(login, R.id.btnLogin);
        assertEquals(login.getString(R.string.MSG_PASS_CHECK_NONE), lastToast());
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        assertFalse(login.isFinishing());
    }

    // ---- Logout -------------------------------------------------------------------------------

    @Test
    public void logoutThroughMainEndsTheSessionAndShowsTheSystemScreen() throws Exception {
        String serial = register();
        String token = appConfig.getAuth_Token();
        Main main = startMain();
        // Status "0" in the JSON body means the server accepted the search. The HTTP code is 200
        // either way.
        assertEquals("0", post(main, true).getString("status"));
        // Requests carry the member's token as their Authorization header.
        assertEquals(token, api.lastAuthorization);

        main.onLogout();
        StartTest.waitFor(() -> !appConfig.getLogin());

        assertEquals("", appConfig.getAuth_Token());
        assertEquals("", appConfig.getLogin_Member_Id());
        // Lets the fragment transaction queued by the logout run before the frame is inspected.
        StartTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_System);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.btnLogout).getVisibility());

        // The old token is dead at the server: a search and a report with it are refused.
        appConfig.setLogin_Member_Id(serial);
        appConfig.setAuth_Token(token);
        JSONObject search = post(main, true);
        assertEquals("1", search.getString("status"));
        assertFalse(search.getString("message").isEmpty());
        // The report request is refused with status "1" in the same way as the search.
        assertEquals("1", post(main, false).getString("status"));
    }

    @Test
    public void eachCookieOfAnAnswerIsKept() throws Exception {
        URL url = new URL("https://host.example/api-v1/login");
        // Only getHeaderFields matters to getCookies. The other overrides just satisfy the
        // abstract class and never touch the network.
        HttpURLConnection answer = new HttpURLConnection(url) {
            @Override
            public Map<String, List<String>> getHeaderFields() {
                return Collections.singletonMap("Set-Cookie", Arrays.asList("a=1; Path=/", "b=2; Path=/"));
            }

            public void connect() {
            }

            public void disconnect() {
            }

            public boolean usingProxy() {
                return false;
            }
        };
        new HttpTask(appConfig).getCookies(answer);
        // Both Set-Cookie values end up stored, read back from CookieManager as "a=1; b=2", so
        // getCookies keeps every value and not only the first.
        assertEquals("a=1; b=2", CookieManager.getInstance().getCookie(url.toString()));
    }

    @Test
    public void logoutRefusedByTheServerShowsItsMessageAndKeepsTheLogin() throws Exception {
        Main main = startMain();
        String unknown = newSerial();
        // A login state the server does not know: an unregistered serial with a token it never
        // issued.
        appConfig.setLogin(true);
        appConfig.setLogin_Member_Id(unknown);
        appConfig.setAuth_Token("not-a-token");

        main.onLogout();
        // Waits on the toast, since a refused logout changes nothing else. The expected text has
        // no "[Login]" prefix here.
        StartTest.waitFor(() -> ("Unknown serial " + unknown + ".").equals(lastToast()));
        assertTrue(appConfig.getLogin());
        assertEquals("not-a-token", appConfig.getAuth_Token());
    }

    // ---- the screens, as the app joins them -----------------------------------------------------

    static Login startLogin() {
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /**
     * Checks that Login started Join for a result and returns that record, so a caller can build
     * Join and pass its result back to Login.
     */
    static ShadowActivity.IntentForResult clickJoinOn(Login login) {
        click(login, R.id.btnJoin);
        ShadowActivity.IntentForResult toJoin = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(toJoin);
        assertEquals(Join.class.getName(), toJoin.intent.getComponent().getClassName());
        return toJoin;
    }

    /** Join as Login's Join button opens it. */
    static Join startJoin() {
        // Builds a fresh Login on each call just to obtain the intent.
        return Robolectric.buildActivity(Join.class, clickJoinOn(startLogin()).intent).setup().get();
    }

    /** A new account made on the Join screen, which leaves it logged in. Returns its serial. */
    static String register() throws Exception {
        Join join = startJoin();
        String serial = newSerial();
        fillJoin(join, serial, PASSWORD, PASSWORD);
        click(join, R.id.btnJoin);
        StartTest.waitFor(join::isFinishing);
        // Static, so it reads AppConfig from the application rather than from the instance field.
        assertTrue(((AppConfig) RuntimeEnvironment.getApplication()).getLogin());
        return serial;
    }

    /**
     * Clears only AppConfig's session values. The shared preferences are left as they are.
     */
    private void loggedOut() {
        appConfig.setLogin(false);
        appConfig.setLogin_Member_Id("");
        appConfig.setAuth_Token("");
    }

    private Main startMain() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Lets Main's fragment transaction run so the System screen is in the frame before it is
        // checked.
        StartTest.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof Fragment_System);
        return main;
    }

    /** The app's own search (or report 2) with AppConfig's member and token; the server's answer. */
    static JSONObject post(Main main, boolean search) throws Exception {
        // Defaults to position 37.5, 127.0.
        return post(main, search, "37.5", "127.0");
    }

    static JSONObject post(Main main, boolean search, String latitude, String longitude) throws Exception {
        AtomicReference<Response> answer = new AtomicReference<>();
        HttpSend http = new HttpSend(main, false);
        // The callback may run off the test thread. The AtomicReference hands the response to the
        // waitFor that polls it.
        http.setOnDataSendToReslutEvent(new OnDataSendToReslut() {
            @Override
            public void resultResponse(Response response) {
                answer.set(response);
            }
        });
        if (search) {
            http.postSearch(latitude, longitude);
        } else {
            // The report is posted with type "2".
            http.postReport2("2", latitude, longitude);
        }
        StartTest.waitFor(() -> answer.get() != null);
        // Refused requests also come back with HTTP 200; the app-level outcome is the "status"
        // field in the JSON body.
        assertEquals(200, answer.get().getStatusCode());
        return new JSONObject(answer.get().getContent());
    }

    /**
     * Names and email are fixed, so only the serial and passwords vary; checkJoinToast overrides
     * the rest afterwards.
     */
    static void fillJoin(Join join, String serial, String password, String confirm) {
        setText(join, R.id.edtId, serial);
        setText(join, R.id.edtFirstName, "Kim");
        setText(join, R.id.edtLastName, "Lee");
        setText(join, R.id.edtEmail, "kim@example.com");
        setText(join, R.id.edtPass, password);
        setText(join, R.id.edtPassConfirm, confirm);
    }

    private void checkJoinToast(Join join, String serial, String fname, String lname, String email,
                                String password, String confirm, int message) {
        // Fills every field first, so each call starts from a full form and only the given values
        // differ.
        fillJoin(join, serial, password, confirm);
        setText(join, R.id.edtFirstName, fname);
        setText(join, R.id.edtLastName, lname);
        setText(join, R.id.edtEmail, email);
        ShadowToast.reset();
        click(join, R.id.btnJoin);
        assertEquals(join.getString(message), lastToast());
        // An enabled button and an open activity show that the click stopped at the check and sent
        // nothing.
        assertTrue(join.findViewById(R.id.btnJoin).isEnabled());
        assertFalse(join.isFinishing());
    }

    private void fillLogin(Login login, String serial, String password) {
        setText(login, R.id.edtId, serial);
        setText(login, R.id.edtPass, password);
    }

    static void setText(Activity act, int id, String text) {
        ((EditText) act.findViewById(id)).setText(text);
    }

    static void click(Activity act, int id) {
        // performClick returns true only when a click listener ran, so an unwired button fails
        // here.
        assertTrue(act.findViewById(id).performClick());
    }

    static String newSerial() {
        // The serial joins the low six digits of nanoTime with the counter; for example, nanoTime
        // 123456789012 and a counter of 3 give "SN789012-3".
        return "SN" + System.nanoTime() % 1000000 + "-" + SERIALS.incrementAndGet();
    }

    /** The text of the latest toast (the app's CommonToast shows toast_layout). */
    static String lastToast() {
        // Returns null when no toast has been recorded since the last reset. Otherwise it reads
        // R.id.text inside the toast's view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}

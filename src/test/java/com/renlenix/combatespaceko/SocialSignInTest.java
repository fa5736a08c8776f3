/*
 * Robolectric tests for signing in with Facebook and Twitter from the login screen, MainActivity.
 * Each test sets the sign-in account properties through Ui.accounts, clicks a login button, waits
 * for the login screen to finish, and follows it to HomeActivity. Results are checked in the
 * "register" shared preferences, in the UserRealm row of the default Realm, and in the server's
 * answer to the stored token through the app's API client. Sign-out and failing-network cases
 * check that the login buttons come back and that nothing is saved.
 */
package com.renlenix.combatespaceko;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.facebook.AccessToken;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.SettingsActivity;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.model.UserRealm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import io.realm.Realm;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: sign in with Facebook and with Twitter from the login screen, stay signed in, sign out. */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Ui.startServer();
    }

    @After
    public void tearDown() {
        // Each test sets its own accounts, so the property is removed after each one.
        System.clearProperty("signin.accounts");
    }

    @Test
    public void facebookSignInRegistersAndOpensHome() throws Exception {
        accounts(1, true);
        signIn(R.id.btn_facebook);
        UserRealm user = user();
        // The Facebook id is saved in the preferences and in the Realm user alike.
        assertEquals("10150000000600001", prefs().getString("facebookUserId", ""));
        assertEquals("10150000000600001", user.getFacebookUserId());
        assertEquals("Julio", user.getName());
        assertEquals("Ramírez", user.getLastName());
        assertEquals("julio1@example.com", user.getEmail());
        // A first sign-in registers the player, so the tutorial flag is set.
        assertTrue(user.isTutorial());
        // The server stores the Graph API picture address built from the Facebook id.
        assertEquals("https://graph.facebook.com/10150000000600001/picture?type=large", serverInfo(user).getImage());
    }

    @Test
    public void twitterSignInComesBackThroughMainActivityAndOpensHome() throws Exception {
        accounts(2, true);
        signIn(R.id.btn_twitter);
        UserRealm user = user();
        assertEquals("880000000600002", prefs().getString("twitterUserId", ""));
        assertEquals("880000000600002", user.getTwitterUserId());
        assertEquals("Carla", user.getName());
        assertEquals("Torres", user.getLastName());
        assertEquals("carla2@example.com", user.getEmail());
        assertTrue(user.isTutorial());
        // The server keeps the profile image address given for the Twitter account.
        assertEquals("http://localhost:8765/images/twitter.png", serverInfo(user).getImage());
    }

    @Test
    public void twitterNameOfOneWordIsTheFirstNameAlone() throws Exception {
        Ui.accounts("twitter.id=880000000600006\ntwitter.name=Carla\ntwitter.email=carla6@example.com\n");
        signIn(R.id.btn_twitter);
        assertEquals("Carla", user().getName());
        assertEquals("", user().getLastName());
        // the register call sent the same names
        assertEquals("", Ui.field(Ui.call(null, "user/login-twitter", "twitterUserId", "880000000600006"), "lastName"));
    }

    @Test
    public void staysSignedInSignsOutAndSignsInAgainByLogin() throws Exception {
        accounts(3, true);
        for (int button : new int[]{R.id.btn_facebook, R.id.btn_twitter}) {
            signIn(button);
            // With a stored session, launching the login screen goes straight on to home.
            Ui.next(Ui.launch(MainActivity.class, null), HomeActivity.class);
            final SettingsActivity settings = Ui.launch(SettingsActivity.class, null);
            Ui.click(settings, R.id.sign_out_layout);
            Ui.idleUntil(settings::isFinishing);
            MainActivity login = Ui.next(settings, MainActivity.class);
            assertFalse(login.isFinishing());
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
            // Signing out empties the register preferences.
            assertTrue(prefs().getAll().isEmpty());
            if (button == R.id.btn_facebook) {
                assertNull(AccessToken.getCurrentAccessToken());
                assertNull(app.getAccessToken());
            }
            // the same account again: register answers userAlreadyExist, the login follows
            signIn(button);
            // Signing in again finds the existing player, so the tutorial is not shown.
            assertFalse(user().isTutorial());
            // the other network's id is the text "null", as at register: the share code compares with it
            assertEquals("null", button == R.id.btn_facebook ? user().getTwitterUserId() : user().getFacebookUserId());
            serverInfo(user());
            // Clearing the preferences makes the next signIn find the login screen rather than go
            // straight to home.
            prefs().edit().clear().commit();
        }
    }

    @Test
    public void withoutEmailFacebookUsesItsIdAndTwitterAnEmptyEmail() throws Exception {
        accounts(4, false);
        signIn(R.id.btn_facebook);
        // Without an email, Facebook sign-in builds one from the id and the facebook.com domain.
        assertEquals("10150000000600004@facebook.com", user().getEmail());
        // Clears the stored session so that the Twitter sign-in starts from the login screen.
        prefs().edit().clear().commit();
        signIn(R.id.btn_twitter);
        assertEquals("", user().getEmail());
        assertEquals("880000000600004", user().getTwitterUserId());
    }

    @Test
    public void unreachableServerBringsTheLoginButtonsBack() throws Exception {
        accounts(5, true);
        // Every call from the app now fails to reach the server.
        ReflectionHelpers.setField(app, "apiClient", Ui.unreachable());
        for (int button : new int[]{R.id.btn_facebook, R.id.btn_twitter}) {
            final MainActivity main = Ui.launch(MainActivity.class, null);
            final View progress = main.findViewById(R.id.progress_layout);
            final View buttons = main.findViewById(R.id.login_layout);
            main.findViewById(button).performClick();
            // the sign-in answers, the "me"/profile and email calls: then register-* is on its way
            for (int i = 0; i < 5 && progress.getVisibility() != View.VISIBLE; i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertEquals(View.GONE, buttons.getVisibility());
            // The failed call must bring the buttons back, hide the progress view and keep the
            // login screen open.
            Ui.idleUntil(() -> buttons.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, progress.getVisibility());
            assertFalse(main.isFinishing());
            assertTrue(prefs().getAll().isEmpty());
        }
    }

    @Test
    public void deviceRegistrationFailingAfterTheSignInStillOpensHome() throws Exception {
        accounts(7, true);
        final MainActivity main = Ui.launch(MainActivity.class, null);
        final View progress = main.findViewById(R.id.progress_layout);
        main.findViewById(R.id.btn_facebook).performClick();
        for (int i = 0; i < 5 && progress.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // register-facebook is on its way; the network is gone by the device registration
        ReflectionHelpers.setField(main.getSupportFragmentManager().findFragmentById(R.id.contain), "apiClient", Ui.unreachable());
        Ui.idleUntil(main::isFinishing);
        Ui.next(main, HomeActivity.class);
        assertEquals("10150000000600007", prefs().getString("facebookUserId", ""));
        // The failure is logged once and does not stop the sign-in.
        assertEquals(1, Ui.logged("LoginFragment", "onFailure tokenDeviceRegistration"));
    }

    /** The stand-ins sign in fresh accounts: the server keeps its players for the whole run. */
    private static void accounts(int n, boolean email) throws Exception {
        // Suffixing the ids with n gives each test its own players; for example, n 4 gives the
        // Facebook id ending in 600004 that an assertion above checks. With email false, no email
        // lines are written.
        Ui.accounts("facebook.id=1015000000060000" + n + "\nfacebook.first_name=Julio\nfacebook.last_name=Ramírez\n"
                + "twitter.id=88000000060000" + n + "\ntwitter.name=Carla Torres\n"
                + "twitter.profile_image_url=http://localhost:8765/images/twitter.png\n"
                + (email ? "facebook.email=julio" + n + "@example.com\ntwitter.email=carla" + n + "@example.com\n" : ""));
    }

    /** A sign-in button of a new login screen, followed to HomeActivity. */
    private static HomeActivity signIn(int button) {
        final MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, button);
        // The login screen finishes once sign-in is done; HomeActivity is then the next started
        // activity.
        Ui.idleUntil(main::isFinishing);
        return Ui.next(main, HomeActivity.class);
    }

    private static UserRealm user() {
        // Takes the first UserRealm row in the default Realm as the signed-in user.
        return Realm.getDefaultInstance().where(UserRealm.class).findAll().get(0);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("register", Context.MODE_PRIVATE);
    }

    /** The server's answer to the stored token. */
    private UserInfo serverInfo(UserRealm user) throws Exception {
        // Runs the request synchronously, and the test fails on any unsuccessful response.
        Response<UserInfo> info = app.getApiClient().userInformation(user.getTokenAuthorization()).execute();
        assertTrue(info.isSuccessful());
        return info.body();
    }
}

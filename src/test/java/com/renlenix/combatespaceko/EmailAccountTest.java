/*
 * Robolectric tests drive MainActivity through registering with an email, signing in, recovering a
 * password, staying signed in and signing out. They then check the outcome in Realm, in the
 * "register" shared preferences and through the app's API client. Each test launches MainActivity
 * after setUp has run. Dialogs are found by their fragment tag and worked through the dialog,
 * waitDialog and dialogClick helpers. account() makes a server-side player whose password is the
 * SHA-256 of "secreto1", so the sign-in tests can use that plain password. The nested Gallery
 * provider answers picture queries with a row whose file path is null.
 */
package com.renlenix.combatespaceko;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.activity.SettingsActivity;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;
import com.renlenix.combatespaceko.fragments.login.LoginFragment;
import com.renlenix.combatespaceko.fragments.login.SignInFragment;
import com.renlenix.combatespaceko.model.UserRealm;
import com.renlenix.combatespaceko.util.SHA256;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: an email account, from the login screen to the home screen and back. */
@RunWith(RobolectricTestRunner.class)
public class EmailAccountTest {

    /**
     * Runs before every test, so each test begins after Ui.startServer().
     */
    @Before
    public void setUp() {
        Ui.startServer();
    }

    /**
     * Covers the privacy-policy dialog, the permission requests that come one at a time, a photo
     * written to the file the camera was given, and a register tap made while that picture is
     * still uploading.
     */
    @Test
    public void registerWithCameraPicture() throws Exception {
        final MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView21);
        Ui.click(main, R.id.politicas_seguridad_layout);
        waitDialog(main, "privacy_policy");
        dialogClick(main, "privacy_policy", R.id.aceptar_button);
        assertNull(dialog(main, "privacy_policy"));

        Ui.click(main, R.id.profile_image_view); // SelectPictureDialog -> camera
        dialogClick(main, "profile_picture", R.id.take_picture); // first tap asks for the permissions
        // Only the first requested permission is checked: with nothing granted, the first tap must
        // ask for storage before the camera.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Clears earlier started intents so that the null check after the second tap reflects only
        // that tap.
        shadowOf(main).clearNextStartedActivities();
        // Storage granted and the camera not: the camera is asked for, not opened.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialogClick(main, "profile_picture", R.id.take_picture);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Null here means that with the camera still denied, the capture intent was not launched.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Robolectric has no media provider to turn the file Uri into a content Uri (SDK 35 does
        // that for apps targeting < 30): for the launch only, it goes out as on Android <= 10.
        ApplicationInfo info = main.getApplicationInfo();
        int target = info.targetSdkVersion;
        info.targetSdkVersion = 30;
        dialogClick(main, "profile_picture", R.id.take_picture);
        // The real target is restored right after the click, so only this one launch sees the
        // changed value.
        info.targetSdkVersion = target;
        Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // EXTRA_OUTPUT is the Uri the app chose for the photo; the test writes a few bytes there
        // to act as the captured picture.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            out.write("foto".getBytes("UTF-8"));
        }
        // The result carries no data Intent, so the picture can reach the app only through the
        // file at EXTRA_OUTPUT.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        String email = "5-register@example.com";
        fill(main, "Ana María Pérez", email, "secreto1", "secreto1");
        // This first tap happens while the upload is pending: the uploading_picture dialog must
        // show and the activity must stay open. The second tap below is the one that finishes it.
        main.findViewById(R.id.btn_register).performClick(); // the picture is still uploading
        Ui.idleUntil(() -> Ui.logged("RegisterFragment", "Éxito uploadProfilePictureBefore") > 0);
        assertTrue(dialog(main, "uploading_picture").getDialog().isShowing());
        assertFalse(main.isFinishing());
        Ui.click(main, R.id.btn_register);
        Ui.idleUntil(main::isFinishing);
        // Registering chains two screens: HomeActivity first, then the tutorial pager started from
        // it.
        HomeActivity home = Ui.next(main, HomeActivity.class);
        Ui.next(home, TutorialSlidePagerActivity.class);

        // "Ana María Pérez" is split at its last word: name "Ana María", last name "Pérez".
        UserRealm user = Realm.getDefaultInstance().where(UserRealm.class).equalTo("email", email).findAll().get(0);
        assertEquals("Ana María", user.getName());
        assertEquals("Pérez", user.getLastName());
        assertEquals(email, main.getSharedPreferences("register", Context.MODE_PRIVATE).getString("email", ""));
        Ui.idleUntil(() -> Ui.logged("RegisterFragment", "Éxito tokenDeviceRegistration {\"message\":\"successful\"}") > 0);
        // The server holds the SHA-256 of the password and the uploaded picture.
        String login = ((MyApplication) main.getApplication()).getApiClient()
                .loginEmail(email, new SHA256().getSHA256Hash("secreto1")).execute().body().string();
        // The image is passed as the failure message so a wrong path shows up in the report.
        assertTrue(user.getImage(), user.getImage().contains("/images/upload-"));
        assertTrue(login, login.contains("\"image\":\"" + user.getImage() + "\""));
    }

    @Test
    public void galleryPictureWithoutAPathRegistersWithoutPicture() {
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView21);
        Ui.click(main, R.id.profile_image_view);
        dialogClick(main, "profile_picture", R.id.pick_gallery);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // a picture the gallery holds only in the cloud: its row has no file path
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));

        String email = "5-gallery@example.com";
        fill(main, "Rosa Vidal", email, "secreto1", "secreto1");
        Ui.click(main, R.id.btn_register);
        Ui.idleUntil(main::isFinishing);
        // With a null file path the player is still created, and the image is stored as an empty
        // string.
        assertEquals("", Realm.getDefaultInstance().where(UserRealm.class).equalTo("email", email).findAll().get(0).getImage());
    }

    @Test
    public void registerAnsweredAfterGoingBackStillSavesThePlayer() {
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView21);
        String email = "5-back@example.com";
        fill(main, "Irene Soto", email, "secreto1", "secreto1");
        main.findViewById(R.id.btn_register).performClick();
        main.onBackPressed(); // before the server answers
        assertTrue(shown(main) instanceof LoginFragment);
        Ui.idleUntil(main::isFinishing);
        Ui.next(main, HomeActivity.class);
        assertEquals("Irene", Realm.getDefaultInstance().where(UserRealm.class).equalTo("email", email).findAll().get(0).getName());
        assertEquals(email, main.getSharedPreferences("register", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    public void registerErrors() {
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView21);
        // Empty name, an email without "@" and mismatched passwords: each fails the form, but the
        // mismatch is flagged only on the confirm field.
        fill(main, "", "sin-arroba", "uno", "otro");
        Ui.click(main, R.id.btn_register);
        assertEquals(main.getString(R.string.invalid_name), error(main, R.id.name_edit_text));
        assertEquals(main.getString(R.string.invalid_email), error(main, R.id.email_edit_text));
        assertEquals(main.getString(R.string.invalid_password_confirm_password), error(main, R.id.confirm_password_edit_text));
        assertNull(error(main, R.id.password_edit_text));

        // The form accepts the three-letter "uno". The test expects this address to be taken
        // already, so the server answers with the user_already_exist dialog naming it.
        fill(main, "Lucía Gómez", "lucia.gomez@example.com", "uno", "uno");
        Ui.click(main, R.id.btn_register);
        waitDialog(main, "user_already_exist");
        assertTrue(Ui.screen(main).contains("lucia.gomez@example.com"));

        // A name of blanks passes the form, the server refuses it.
        fill(main, "   ", "5-blank@example.com", "uno", "uno");
        Ui.click(main, R.id.btn_register);
        waitDialog(main, "general_error");
        // After the server's error the register screen stays; accepting the dialog and tapping
        // go-back returns to LoginFragment.
        assertFalse(main.isFinishing());
        dialogClick(main, "general_error", R.id.aceptar_button);
        Ui.click(main, R.id.go_back_image_view);
        assertTrue(shown(main) instanceof LoginFragment);
    }

    @Test
    public void signInWrongThenRightPassword() throws Exception {
        // The player exists on the server before the app is launched.
        account("5-signin@example.com");
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView20);
        main.onBackPressed(); // back to the login screen
        Ui.idleFor(100);
        assertTrue(shown(main) instanceof LoginFragment);
        Ui.click(main, R.id.textView20);
        // Only the email is typed, so the empty password is caught by the form with
        // invalid_password.
        Ui.type(main, R.id.email_edit_text, "5-signin@example.com");
        Ui.click(main, R.id.btn_sign_in);
        assertEquals(main.getString(R.string.invalid_password), error(main, R.id.password_edit_text));

        Ui.type(main, R.id.password_edit_text, "incorrecta");
        Ui.click(main, R.id.btn_sign_in);
        waitDialog(main, "invalid_credentials");
        dialogClick(main, "invalid_credentials", R.id.aceptar_button);

        Ui.type(main, R.id.password_edit_text, "secreto1");
        main.findViewById(R.id.btn_sign_in).performClick();
        main.onBackPressed(); // ignored while the sign-in runs
        // Runs any queued fragment transaction now, so a still-shown SignInFragment proves the
        // back press was dropped and not just delayed.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof SignInFragment);
        Ui.idleUntil(main::isFinishing);
        Ui.next(main, HomeActivity.class);
        // A successful sign-in sets the current user in MyApplication and stores the email under
        // "register".
        assertEquals("5-signin@example.com", ((MyApplication) main.getApplication()).getCurrentUser().getEmail());
        assertEquals("5-signin@example.com", main.getSharedPreferences("register", Context.MODE_PRIVATE).getString("email", ""));
    }

    @Test
    public void recoverPassword() {
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView20);
        Ui.click(main, R.id.forgot_account);
        DialogFragment recover = dialog(main, "recover_password");
        ((TextView) recover.getDialog().findViewById(R.id.email_edit_text)).setText("lucia.gomez@example.com");
        dialogClick(main, "recover_password", R.id.aceptar_button);
        Ui.idleUntil(() -> Ui.logged("SignInFragment", "Éxito recoverPassword {\"message\":\"successful\"}") > 0);
        assertTrue(Ui.screen(main).contains("Revisa tu correo"));
        dialogClick(main, "recover_password", R.id.aceptar_button);
        assertFalse(recover.isAdded());
        Ui.idleFor(300);
        assertEquals(1, Ui.logged("SignInFragment", "Éxito recoverPassword")); // closing sends nothing
    }

    @Test
    public void staySignedIn() throws Exception {
        account("5-stay@example.com");
        MainActivity first = signIn("5-stay@example.com", "secreto1");
        Ui.idleUntil(first::isFinishing);
        Ui.next(first, HomeActivity.class);

        MainActivity again = Ui.launch(MainActivity.class, null);
        assertTrue(again.isFinishing());
        Ui.next(again, HomeActivity.class);
        assertEquals("5-stay@example.com", ((MyApplication) again.getApplication()).getCurrentUser().getEmail());
    }

    @Test
    public void signOut() throws Exception {
        account("5-out@example.com");
        MainActivity main = signIn("5-out@example.com", "secreto1");
        Ui.idleUntil(main::isFinishing);
        final HomeActivity home = Ui.next(main, HomeActivity.class);
        // The profile button may appear only after HomeActivity finishes loading, so the test
        // waits for it before tapping.
        Ui.idleUntil(() -> home.findViewById(R.id.profile_image_button) != null);
        Ui.click(home, R.id.profile_image_button);
        ProfileActivity profile = Ui.next(home, ProfileActivity.class);
        Ui.click(profile, R.id.settings_layout);
        final SettingsActivity settings = Ui.next(profile, SettingsActivity.class);
        // The token is taken before signing out so it can be tried against the server afterwards.
        String token = Ui.token();

        Ui.click(settings, R.id.sign_out_layout);
        Ui.idleUntil(settings::isFinishing);
        // Signing out must finish the home screen as well as settings.
        assertTrue(home.isFinishing());
        // CLEAR_TASK acts only with NEW_TASK: no screen of the signed-out player stays below.
        int flags = shadowOf(settings).peekNextStartedActivity().getFlags();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                flags & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        MainActivity login = Ui.next(settings, MainActivity.class);
        // The new MainActivity stays open on its login screen, the stored email is cleared, and
        // the old token now gets 401 from userInformation.
        assertFalse(login.isFinishing());
        assertTrue(Ui.screen(login).contains("#textView20"));
        assertEquals("", login.getSharedPreferences("register", Context.MODE_PRIVATE).getString("email", ""));
        assertEquals(401, ((MyApplication) login.getApplication()).getApiClient().userInformation(token).execute().code());
    }

    /** A gallery whose pictures have no file path, as those kept only in the cloud. */
    public static class Gallery extends ContentProvider {

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One column, DATA, and one row whose value is null, whatever Uri or selection is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as a JPEG picture.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: inserts return null and the delete and update below
            // report zero rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A player made on the server as the register screen would (password sent as its hash). */
    private static void account(String email) throws Exception {
        // Registers "Eva Luna" with an empty image directly through the API client, bypassing the
        // screens.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        String answer = app.getApiClient().registerEmail("Eva", "Luna", new SHA256().getSHA256Hash("secreto1"), email, "")
                .execute().body().string();
        // A reply with tokenAuthorization counts as created; the body is the failure message
        // otherwise.
        assertTrue(answer, answer.contains("tokenAuthorization"));
    }

    /**
     * Returns right after tapping sign-in; callers wait for isFinishing themselves.
     */
    private static MainActivity signIn(String email, String password) {
        MainActivity main = Ui.launch(MainActivity.class, null);
        Ui.click(main, R.id.textView20);
        Ui.type(main, R.id.email_edit_text, email);
        Ui.type(main, R.id.password_edit_text, password);
        Ui.click(main, R.id.btn_sign_in);
        return main;
    }

    /**
     * Types into the four register fields in form order; an empty string is typed as given.
     */
    private static void fill(Activity a, String name, String email, String password, String confirm) {
        Ui.type(a, R.id.name_edit_text, name);
        Ui.type(a, R.id.email_edit_text, email);
        Ui.type(a, R.id.password_edit_text, password);
        Ui.type(a, R.id.confirm_password_edit_text, confirm);
    }

    private static String error(Activity a, int id) {
        // Null when the field has no error set, otherwise the error text as a String.
        CharSequence error = ((EditText) a.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private static Fragment shown(FragmentActivity a) {
        // The fragment now in the activity's R.id.contain container.
        return a.getSupportFragmentManager().findFragmentById(R.id.contain);
    }

    private static DialogFragment dialog(FragmentActivity a, String tag) {
        // Null when no fragment has this tag; a fragment of another type would fail the cast.
        return (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void waitDialog(final FragmentActivity a, final String tag) {
        // Waits until the tagged fragment's dialog is showing.
        Ui.idleUntil(() -> dialog(a, tag).getDialog().isShowing());
    }

    private static void dialogClick(FragmentActivity a, String tag, int id) {
        // Clicks a view inside the dialog's own window, since dialog views are not found through
        // the activity, then calls Ui.idleFor(100).
        dialog(a, tag).getDialog().findViewById(id).performClick();
        Ui.idleFor(100);
    }
}

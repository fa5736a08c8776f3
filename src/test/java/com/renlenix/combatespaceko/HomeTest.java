/*
 * Checks under Robolectric, against a server started before each test, that the tutorial is
 * finished only once, and what the home screen shows and opens. It also covers achievement pushes
 * shown at once or when home comes back, leaving home early, the Firebase token the application
 * keeps, and the stack cards of a challenge and of a finished prediction. Players are created
 * through Ui.home or Ui.register, server state is set through Ui.call with the current token, and
 * Ui.reopen shows the result. push delivers a Firebase message to home and idles, assertOpens
 * compares the next started activity's class, and dialogText reads the achievement dialog's text.
 */
package com.renlenix.combatespaceko;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.activity.RankingActivity;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;
import com.renlenix.combatespaceko.dialogs.AchievementDialog;
import com.renlenix.combatespaceko.model.UserRealm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the tutorial, the home screen, achievement pushes and the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Password used by every player these tests register.
     */
    private static final String PW = "guantes7";

    @Before
    public void setUp() {
        Ui.startServer();
    }

    @Test
    public void tutorialIsPassedOnce() {
        // Once home has opened, the first stored local user record no longer asks for the
        // tutorial.
        HomeActivity home = Ui.home("Ana Ruiz", "7-tutorial@example.com", PW);
        assertFalse(Realm.getDefaultInstance().where(UserRealm.class).findAll().get(0).isTutorial());
        // The server keeps it: its achievement "0" is the finished tutorial.
        assertTrue(Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("achievements").toString().contains("\"0\""));
        // Neither this home nor a reopened one starts another activity, so the tutorial is not
        // shown a second time.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(Ui.reopen()).getNextStartedActivity());
    }

    @Test
    public void homeShowsTheHighlightedFightTheStacksAndOpensItsScreens() {
        HomeActivity home = Ui.home("Ana Ruiz", "7-home@example.com", PW);
        // The progress layout is gone, so home has finished loading before its fields are read.
        assertEquals(View.GONE, home.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("Noche de Campeones RODRIGO SALCEDO IVÁN KOVAČ 21:00HS", Ui.text(home, R.id.fight_name,
                R.id.boxer1_name, R.id.boxer1_lastname, R.id.boxer2_name, R.id.boxer2_lastname, R.id.fight_time));
        // Only the dd/dd/20dd shape of the date is checked, not its value.
        assertTrue(Ui.text(home, R.id.fight_date).matches("\\d\\d/\\d\\d/20\\d\\d"));
        // Reads the countdown, runs the main looper two seconds on its clock, then expects a
        // different countdown, so the countdown moves with the looper's clock.
        String left = Ui.text(home, R.id.days_until_fight, R.id.hours_until_fight, R.id.mins_until_fight, R.id.secs_until_fight);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(left, Ui.text(home, R.id.days_until_fight, R.id.hours_until_fight, R.id.mins_until_fight, R.id.secs_until_fight));
        assertEquals(R.drawable.big_yellow_glove, Ui.icon(home, R.id.action_image_view));
        // A newly registered player holds 500 coins in the application's user info.
        assertEquals(500, ((MyApplication) home.getApplication()).getUserInfo().getCoins());

        assertEquals("Crea tu predicción", Ui.text(Ui.card(home, "SALCEDO"), R.id.prediction_status));
        assertTrue(Ui.screen(home).contains("Aún no tienes más desafíos"));
        // The first child of the tab layout holds the tab views; index 1 is the challenges tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(0);
        assertEquals("Desafíos", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        // tabSelection is static, so the value set by this tap outlives this home instance.
        assertEquals(1, HomeActivity.tabSelection);

        // Each entry is clicked, and the class of the next started intent is compared by name.
        assertOpens(home, R.id.profile_image_button, ProfileActivity.class);
        assertOpens(home, R.id.imageButton3, RankingActivity.class);
        assertOpens(home, R.id.go_to_gameplay_layout, ChallengeActivity.class);
        assertOpens(home, R.id.high_light_fight_layout, PredictionActivity.class);
    }

    @Test
    public void achievementPushShowsItsDialogNowOrWhenHomeIsBack() {
        MainActivity main = Ui.register("Eva Soto", "7-push@example.com", PW);
        // Home is built from the intent that registration started; the controller drives its
        // lifecycle by hand.
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        // Home is paused and stopped while the tutorial it started is in front.
        controller.pause().stop();
        final TutorialSlidePagerActivity tutorial = Ui.next(home, TutorialSlidePagerActivity.class);
        Ui.click(tutorial, R.id.exit_layout);
        Ui.idleUntil(tutorial::isFinishing);
        // Home is resumed before the first push, so that dialog shows at once.
        controller.restart().resume();

        push(home, "¡Logro desbloqueado! Primer Asalto");
        AchievementDialog dialog = (AchievementDialog) home.getSupportFragmentManager().findFragmentByTag("AchievementDialog");
        assertEquals("El usuario finaliza correctamente el tutorial", dialogText(dialog));
        dialog.getDialog().findViewById(R.id.exit_image_view).performClick();
        Ui.idleFor(100);

        // While home is stopped, the push adds no dialog; the dialog appears only after restart,
        // resume and an idle.
        controller.pause().stop();
        push(home, "¡Logro desbloqueado! Jab Novato");
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AchievementDialog"));
        controller.restart().resume();
        Ui.idleFor(300);
        dialog = (AchievementDialog) home.getSupportFragmentManager().findFragmentByTag("AchievementDialog");
        assertEquals("Ganar el primer desafío", dialogText(dialog));

        // Two unlocks while away: the later one shows when home is back.
        dialog.getDialog().findViewById(R.id.exit_image_view).performClick();
        Ui.idleFor(100);
        controller.pause().stop();
        push(home, "¡Logro desbloqueado! Aprendiz de juez");
        push(home, "¡Logro desbloqueado! Amateur");
        controller.restart().resume();
        Ui.idleFor(300);
        dialog = (AchievementDialog) home.getSupportFragmentManager().findFragmentByTag("AchievementDialog");
        assertEquals("Invitar a un amigo de Facebook", dialogText(dialog));
        // Coming back does not make home handle a push more often than before (homes of earlier
        // tests in this process hear it too), nor stack the home screen again.
        assertEquals(Ui.logged("HomeActivity", "Mensaje en Local Broadcastreceiver ¡Logro desbloqueado! Primer Asalto"),
                Ui.logged("HomeActivity", "Mensaje en Local Broadcastreceiver ¡Logro desbloqueado! Amateur"));
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** The player leaves home at once, before its answers come back: they find no screen and break nothing. */
    @Test
    public void leavingHomeBeforeItsAnswers() {
        // A second home is built and torn down at once while its requests are still in flight; the
        // idle lets the answers arrive with no screen to fill.
        Ui.home("Ana Ruiz", "7-leave@example.com", PW);
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        Ui.idleFor(1000);
    }

    @Test
    public void tokenRefreshIsKeptByTheApplication() {
        // The token read from FirebaseInstanceId must equal the application's private field
        // firebaseToken, which is read by reflection.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "firebaseToken"));
    }

    /** Two players, a challenge and a finished prediction between them: both stacks hold their cards. */
    @Test
    public void stacksShowTheChallengeAndThePredictionTheOpponentWon() {
        Ui.home("Ana Ruiz", "7-states@example.com", PW);
        // a is the app player's token; b holds the second player's token at index 0 and id at
        // index 1, and the id is used as opponentId.
        String a = Ui.token();
        String[] b = Ui.facebookPlayer("7000000000000071");
        // A challenge with a bet of 50 is created and its empty responses are saved, so it waits
        // for the opponent.
        String challenge = Ui.field(Ui.call(a, "challenge/new", "opponentId", b[1], "categoryId", "c1", "bet", "50"), "challengeId");
        Ui.call(a, "challenge/save-responses", "{\"challengeId\":\"" + challenge + "\",\"responses\":[]}");
        // The past fight ended b5 by KO in round 7: Beto's pick is the better one.
        String past = Ui.field(Ui.call(a, "prediction/new", "fightId", "f3", "opponentId", b[1], "boxerId", "b6",
                "round", "2", "KO", "true", "KOT", "false"), "predictionId");
        // The opponent saves b5, KO, round 7 against the app player's b6 in round 2.
        Ui.call(b[0], "prediction/save", "predictionId", past, "boxerId", "b5", "round", "7", "KO", "true", "KOT", "false");
        // Reopening home reloads both stacks from the server.
        HomeActivity home = Ui.reopen();
        // The challenge card's status is matched in the "#id  "text"" form of the screen dump.
        assertTrue(Ui.screen(home).contains("#challenge_status  \"Esperando al oponente\""));
        assertEquals("Perdiste", Ui.text(Ui.card(home, "QUINTERO"), R.id.prediction_status));
    }

    /**
     * Clicks the view with the given id, then compares the class name of the next started intent
     * with the expected class.
     */
    private static void assertOpens(HomeActivity home, int id, Class<?> type) {
        Ui.click(home, id);
        assertEquals(type.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Delivers a Firebase message with the given body to home, then idles so that the message is
     * handled; the achievement name in the body decides the dialog text the tests expect.
     */
    private static void push(HomeActivity home, String body) {
        FirebaseMessaging.deliverPush(home, new RemoteMessage("Combate Space", body, null));
        Ui.idleFor(300);
    }

    /**
     * Reads the text view of the dialog that the AchievementDialog fragment shows.
     */
    private static String dialogText(AchievementDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.text)).getText().toString();
    }
}

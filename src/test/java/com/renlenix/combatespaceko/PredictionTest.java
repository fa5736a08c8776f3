/*
 * Walks the prediction flow under Robolectric against a server started before each test. A test
 * reaches the boxer choice from home, picks a boxer by a tap or by dragging the glove, picks KO or
 * KOT and a round, confirms, and then uses the dialog's share or exit. Other tests answer an
 * opponent's prediction, cancel from the highlight and from a card, share on Facebook or fail to,
 * open the boxer data sheet, and pause, restart or recreate the activity around picks and
 * confirms. boxers builds the activity from the intent home started and draws a random opponent,
 * finish and confirm walk the finish screen, and until runs the main looper in steps until a
 * condition holds. rival and predict set up a second player's server state through Ui.call.
 */
package com.renlenix.combatespaceko;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.combatespaceko.activity.BoxerActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.util.SHA256;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: make, answer, cancel and share a prediction; the boxer data sheet. */
@RunWith(RobolectricTestRunner.class)
public class PredictionTest {

    /**
     * Password used by every player this class registers through Ui.home or the API.
     */
    private static final String PW = "guantes9";

    @Before
    public void setUp() {
        Ui.startServer();
    }

    @Test
    public void makeOnTheHighlightedFightShowsMine() throws Exception {
        HomeActivity home = Ui.home("Ana Ruiz", "9-make@example.com", PW);
        // Starts from the highlighted fight, draws a random opponent and stops at the boxer
        // choice.
        final PredictionActivity p = toBoxers(home, home.findViewById(R.id.high_light_fight_layout));
        Ui.click(p, R.id.boxer1_layout);
        // Picks KO and round 5, checks the finish screen's "Salcedo Round 5" and returns the
        // dialog shown after confirm.
        Dialog dialog = confirm(p, R.id.KO, R.id.round_5, "Salcedo Round 5");
        // A player signed in by email has no network to share on: nothing happens.
        dialog.findViewById(R.id.linearLayoutButtonShare).performClick();
        assertTrue(dialog.isShowing());
        // The exit button of the dialog finishes the prediction screen.
        dialog.findViewById(R.id.exit_layout).performClick();
        assertTrue(p.isFinishing());

        home = Ui.reopen();
        // After its own new prediction, home's action icon becomes the yellow close icon.
        assertEquals(R.drawable.yellow_close, Ui.icon(home, R.id.action_image_view));
        assertEquals("Esperando al oponente Tú Round 5", Ui.text(Ui.card(home, "SALCEDO"), R.id.prediction_status,
                R.id.your_state, R.id.your_state_round));
        // With no share, the server lists no achievement "5"; the Facebook share test waits for
        // that achievement after sharing.
        assertFalse(achievements().contains("\"5\""));
    }

    @Test
    public void answerOnTheHighlightAndOnACardShowsBothAndTheResult() throws Exception {
        HomeActivity home = Ui.home("Beto Luna", "9-answer@example.com", PW);
        // rival creates a challenge between the two players, so the rival can name the app player
        // as the opponent in the predictions that follow.
        String[] rival = rival("9000000000000092");
        // The rival predicts on f1, the highlighted fight, and on f3, the past fight, both against
        // the app player.
        predict(rival[0], "f1", rival[1], "b1", "5");
        predict(rival[0], "f3", rival[1], "b6", "2");
        home = Ui.reopen();
        // With the rival's prediction waiting on the highlighted fight, home's action icon is the
        // yellow glove.
        assertEquals(R.drawable.yellow_glove, Ui.icon(home, R.id.action_image_view));
        // Answers the highlighted fight from the action icon with the second boxer in round 3.
        answer(home, home.findViewById(R.id.action_image_view), R.id.boxer2_layout, R.id.round_3, "Kovač Round 3");
        // The past fight ended b5 (Quintero) by KO in round 7: this answer is the better pick.
        answer(home, Ui.card(home, "QUINTERO").findViewById(R.id.option1_layout), R.id.boxer1_layout, R.id.round_7, "Quintero Round 7");

        home = Ui.reopen();
        // Once both highlight predictions are in, the icon becomes the yellow check and the card
        // waits for the fight's result.
        assertEquals(R.drawable.yellow_check, Ui.icon(home, R.id.action_image_view));
        assertEquals("Esperando el resultado de la pelea", Ui.text(Ui.card(home, "SALCEDO"), R.id.prediction_status));
        // Round 7 matches the past fight's end, while the rival picked round 2, so this card shows
        // the app player winning.
        assertEquals("¡Ganaste! Tú Round 7 Oponente Round 2", Ui.text(Ui.card(home, "QUINTERO"), R.id.prediction_status,
                R.id.your_state, R.id.your_state_round, R.id.opponent_state, R.id.opponent_state_round));
    }

    @Test
    public void cancelOnTheHighlightAndOnACardGoesHome() throws Exception {
        Ui.home("Eva Soto", "9-cancel@example.com", PW);
        String[] rival = rival("9000000000000093");
        // The rival predicts on f1 against the app player, and the app player predicts on f2
        // against opponent "u1"; this gives one prediction to cancel on the highlight and one on a
        // card.
        predict(rival[0], "f1", rival[1], "b1", "5");
        predict(Ui.token(), "f2", "u1", "b3", "4");
        final HomeActivity home = Ui.reopen();
        // The cancel button on home is visible only because a prediction on the highlighted fight
        // exists.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cancel_image_view).getVisibility());
        Ui.click(home, R.id.cancel_image_view);
        // The condition also waits for the big glove icon, which home shows again once the
        // highlight has no prediction.
        until(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE
                && Integer.valueOf(R.drawable.big_yellow_glove).equals(Ui.icon(home, R.id.action_image_view)));

        assertEquals("Esperando al oponente", Ui.text(Ui.card(home, "VILLALBA"), R.id.prediction_status));
        // A double tap cancels once.
        View cancel = Ui.card(home, "VILLALBA").findViewById(R.id.prediction_option_layout);
        cancel.performClick();
        cancel.performClick();
        // Both taps are made before any looper time passes, and the card ends as "Crea tu
        // predicción" with no fragment left under "Milanta".
        until(() -> "Crea tu predicción".equals(Ui.text(Ui.card(home, "VILLALBA"), R.id.prediction_status)));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Milanta"));
    }

    /** The session ends (signed out through the API) before the cancel: home shows its content again. */
    @Test
    public void cancelThatFailsShowsHomeAgain() throws Exception {
        Ui.home("Eva Soto", "9-cancel-fails@example.com", PW);
        String[] rival = rival("9000000000000094");
        predict(rival[0], "f1", rival[1], "b1", "5");
        final HomeActivity home = Ui.reopen();
        // Logging out through the API after home has loaded makes the cancel request fail.
        Ui.call(Ui.token(), "user/logout");
        Ui.click(home, R.id.cancel_image_view);
        until(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        // Besides home's content showing again, the progress layout has to be hidden.
        assertEquals(View.GONE, home.findViewById(R.id.progress_layout).getVisibility());
    }

    /** The session ends before the random opponent is drawn: the search closes instead of running on. */
    @Test
    public void randomOpponentThatFailsClosesTheSearch() throws Exception {
        HomeActivity home = Ui.home("Leo Paz", "9-random-fails@example.com", PW);
        // With the session ended, drawing a random opponent fails, and the prediction screen must
        // finish instead of staying on the search.
        Ui.call(Ui.token(), "user/logout");
        home.findViewById(R.id.high_light_fight_layout).performClick();
        final PredictionActivity p = Ui.next(home, PredictionActivity.class);
        Ui.click(p, R.id.random_button);
        until(p::isFinishing);
    }

    @Test
    public void shareTheNewPredictionOnFacebook() throws Exception {
        // The account details go through the system property signin.accounts, which is cleared in
        // finally even if home fails to open, so later tests sign in without them.
        Ui.accounts("facebook.id=10150000000900001\nfacebook.first_name=Julio\nfacebook.last_name=Ramírez\n");
        HomeActivity home;
        try {
            home = Ui.facebookHome();
        } finally {
            System.clearProperty("signin.accounts");
        }
        // Starts from the VILLALBA card's option, which leads to the boxer choice like the
        // highlight does.
        final PredictionActivity p = toBoxers(home, Ui.card(home, "VILLALBA").findViewById(R.id.prediction_option_layout));
        View glove = p.findViewById(R.id.glove_image_view);
        View boxer2 = p.findViewById(R.id.boxer2_layout);
        // A drag of the glove let go outside both boxers brings it back; one let go on a boxer picks it.
        glove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // ACTION_DOWN on the glove starts the drag and hides the glove.
        assertEquals(View.INVISIBLE, glove.getVisibility());
        drag(boxer2, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENDED);
        assertEquals(View.VISIBLE, glove.getVisibility());
        glove.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Only the DROP event carries result true (see drag), so this sequence picks the second
        // boxer and the glove is removed from the layout.
        drag(boxer2, DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED);
        assertEquals(View.GONE, glove.getVisibility());
        Dialog dialog = confirm(p, R.id.KOT, R.id.round_3, "Reid Round 3");
        dialog.findViewById(R.id.linearLayoutButtonShare).performClick();
        // Sharing on Facebook makes the server list achievement "5" for the player.
        Ui.idleUntil(() -> achievements().contains("\"5\""));
    }

    /** A player signed in by email has no network id stored: share tells that it cannot. */
    @Test
    public void shareBySignedInEmailPlayerSaysItCannot() throws Exception {
        String email = "9-signin@example.com";
        // The player is registered straight through the API; the password is hashed with SHA256
        // before sending, and the answer has to contain tokenAuthorization.
        assertTrue(Ui.call(null, "user/register-email", "userName", "Eva", "userLastName", "Luna",
                "password", new SHA256().getSHA256Hash(PW), "email", email, "image", "").toString().contains("tokenAuthorization"));
        final MainActivity main = Ui.launch(MainActivity.class, null);
        // textView20 opens the email sign-in form, where email and password are typed before
        // sign-in.
        Ui.click(main, R.id.textView20);
        Ui.type(main, R.id.email_edit_text, email);
        Ui.type(main, R.id.password_edit_text, PW);
        Ui.click(main, R.id.btn_sign_in);
        Ui.idleUntil(main::isFinishing);
        final HomeActivity home = Ui.next(main, HomeActivity.class);
        // Home is ready once its layout is visible.
        Ui.idleUntil(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        final PredictionActivity p = toBoxers(home, home.findViewById(R.id.high_light_fight_layout));
        Ui.click(p, R.id.boxer1_layout);
        Dialog dialog = confirm(p, R.id.KO, R.id.round_5, "Salcedo Round 5");
        dialog.findViewById(R.id.linearLayoutButtonShare).performClick();
        // With no network id stored, the share shows this toast and leaves the dialog open.
        assertEquals("No se puede compartir", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void boxerDataSheetFromTheRoundChoice() throws Exception {
        HomeActivity home = Ui.home("Leo Paz", "9-sheet@example.com", PW);
        final PredictionActivity p = toBoxers(home, home.findViewById(R.id.high_light_fight_layout));
        Ui.click(p, R.id.boxer1_layout);
        // The data sheet link exists only after a boxer has been picked.
        until(() -> p.findViewById(R.id.view_boxer_sheet) != null);
        Ui.click(p, R.id.view_boxer_sheet);
        final BoxerActivity sheet = Ui.next(p, BoxerActivity.class);
        Ui.idleUntil(() -> sheet.findViewById(R.id.boxer_layout).getVisibility() == View.VISIBLE);
        TabLayout tabs = (TabLayout) sheet.findViewById(R.id.sliding_tabs);
        ViewPager pager = (ViewPager) sheet.findViewById(R.id.pager);
        StringBuilder seen = new StringBuilder();
        // Row i of ids lists the fields read on tab i, and the loop indexes it by tab, so ids
        // needs a row for each tab; there are five rows here.
        int[][] ids = {{R.id.total_figths, R.id.total_won, R.id.total_lost}, {R.id.title_year, R.id.title_name},
                {R.id.boxer_height, R.id.boxer_height_ft}, {R.id.boxer_weight}, {R.id.total_ko_won}};
        for (int tab = 0; tab < tabs.getTabCount(); tab++) {
            // Switches pages without smooth scrolling, then idles so that the page's fragment
            // fills its views.
            pager.setCurrentItem(tab, false);
            Ui.idleFor(50);
            // The titles tab: its first row is the newest title.
            View page = tab == 1 ? ((ViewGroup) sheet.findViewById(R.id.boxer_titles_layout)).getChildAt(0) : sheet.getWindow().getDecorView();
            // Builds one line per tab from its title followed by the texts of that tab's fields.
            seen.append(tabs.getTabAt(tab).getText()).append(": ").append(Ui.text(page, ids[tab])).append('\n');
        }
        assertEquals("Peleas: 32 30 2\nTítulos: 2024 Campeón mundial peso wélter\nAltura: 1,75 5 ft 8 in\nPeso: 66.7\nKO: 22\n",
                seen.toString());
        // Each tab's fragment logs "boxerStats Salcedo" as the first entry under its own tag.
        for (String tab : new String[]{"Fights", "Titles", "Height", "Weight", "KO"}) {
            assertEquals("boxerStats Salcedo", ShadowLog.getLogsForTag("Boxer" + tab + "Fragment").get(0).msg);
        }
    }

    /** A boxer picked, then exit: a prediction started right after keeps its own first screen. */
    @Test
    public void exitAfterPickingABoxerLeavesTheNextPredictionAlone() throws Exception {
        HomeActivity home = Ui.home("Inés Mar", "9-exit@example.com", PW);
        // The first prediction is kept through its controller, so it can be torn down right after
        // a boxer pick and an exit.
        ActivityController<PredictionActivity> first = boxers(home, home.findViewById(R.id.high_light_fight_layout));
        Ui.click(first.get(), R.id.boxer1_layout);
        Ui.click(first.get(), R.id.exit_layout);
        first.pause().stop().destroy();
        home.findViewById(R.id.high_light_fight_layout).performClick();
        PredictionActivity p = Ui.next(home, PredictionActivity.class);
        // Runs six seconds of looper clock on the second prediction, long enough for the flow's
        // timed steps, which wait 4, 5.5 and 1.5 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        // No fragment under BoxerRoundFragment may show up there, so nothing left by the first
        // screen moves the second one on.
        assertNull(p.getSupportFragmentManager().findFragmentByTag("BoxerRoundFragment"));
    }

    /** A round picked as the app is put away has moved on back in it; a double tap on confirm sends one prediction. */
    @Test
    public void aRoundPickedAsTheAppIsPutAwayHasMovedOnBackInIt() throws Exception {
        HomeActivity home = Ui.home("Gael Ríos", "9-away@example.com", PW);
        ActivityController<PredictionActivity> controller = boxers(home, home.findViewById(R.id.high_light_fight_layout));
        final PredictionActivity p = controller.get();
        Ui.click(p, R.id.boxer1_layout);
        until(() -> p.findViewById(R.id.KO) != null);
        Ui.click(p, R.id.KO);
        until(() -> p.findViewById(R.id.round_5).getVisibility() == View.VISIBLE);
        Ui.click(p, R.id.round_5);
        // The round is tapped just before the activity is paused and stopped; two seconds pass on
        // the looper clock while it is away.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        controller.restart().resume();
        // Back in front, the flow must have reached the confirm button.
        until(() -> p.findViewById(R.id.confirm_button) != null);
        View confirm = p.findViewById(R.id.confirm_button);
        // A double tap on confirm must send one prediction: the test expects a single success log
        // and no fragment left under "Milanta".
        confirm.performClick();
        confirm.performClick();
        until(PredictionTest::predictionDialog);
        Ui.idleFor(500);
        assertNull(p.getSupportFragmentManager().findFragmentByTag("Milanta"));
        assertEquals(1, Ui.logged("PredictionFinish", "Éxito newPrediction"));
    }

    /** The confirm sent, then the app put away before the answer: back in it, the prediction's dialog shows; rotated instead, nothing breaks. */
    @Test
    public void theConfirmAnsweredWhileAwayShowsOnReturn() throws Exception {
        HomeActivity home = Ui.home("Olga Paz", "9-confirm-away@example.com", PW);
        ActivityController<PredictionActivity> controller = boxers(home, home.findViewById(R.id.high_light_fight_layout));
        Ui.click(controller.get(), R.id.boxer1_layout);
        finish(controller.get(), R.id.KO, R.id.round_5);
        // Confirm is tapped, then the activity is stopped before the answer comes; on restart the
        // prediction dialog must already be showing.
        controller.get().findViewById(R.id.confirm_button).performClick();
        controller.pause().stop();
        Ui.idleFor(500);
        controller.restart().resume();
        assertTrue(predictionDialog());

        // The second run starts from the VILLALBA card and recreates the activity while its
        // confirm is pending; the idle lets the answer arrive without a crash.
        controller = boxers(home, Ui.card(home, "VILLALBA").findViewById(R.id.prediction_option_layout));
        Ui.click(controller.get(), R.id.boxer1_layout);
        finish(controller.get(), R.id.KO, R.id.round_3);
        controller.get().findViewById(R.id.confirm_button).performClick();
        controller.recreate();
        Ui.idleFor(500);
    }

    /** From a fight of home to the boxer choice: a random opponent, the bell, then the boxers. */
    private static PredictionActivity toBoxers(HomeActivity home, View entry) throws Exception {
        // Same as boxers, keeping only the activity.
        return boxers(home, entry).get();
    }

    /** toBoxers, keeping the activity's controller to stop, restart or recreate it. */
    private static ActivityController<PredictionActivity> boxers(HomeActivity home, View entry) throws Exception {
        // Clicks the entry and checks that the intent home started targets PredictionActivity.
        entry.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume, and the returned controller
        // lets callers stop, restart or recreate it.
        ActivityController<PredictionActivity> controller = Robolectric.buildActivity(PredictionActivity.class, intent).setup();
        final PredictionActivity p = controller.get();
        // Lets the new screen settle before the random opponent is drawn.
        Ui.idleFor(300);
        Ui.click(p, R.id.random_button);
        // The boxers appear only after the draw and the bell, so until advances the looper clock
        // until they do.
        until(() -> p.findViewById(R.id.boxer1_layout) != null);
        return controller;
    }

    /** KO or KOT, a round, then the finish screen's confirm; returns the dialog that follows. */
    private static Dialog confirm(final PredictionActivity p, int ko, final int round, String shown) throws Exception {
        // finish walks KO or KOT and the round; the finish screen's last name and round must then
        // read as shown.
        finish(p, ko, round);
        assertEquals(shown, Ui.text(p, R.id.boxer_lastname, R.id.round));
        Ui.click(p, R.id.confirm_button);
        // A dialog counts as the prediction's only once it has the exit layout, which sets it
        // apart from other dialogs such as the progress one.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.exit_layout) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** KO or KOT, then a round: the finish screen. */
    private static void finish(final PredictionActivity p, int ko, final int round) throws Exception {
        // Each step waits for the view it needs, since every screen of the flow appears only after
        // looper time.
        until(() -> p.findViewById(ko) != null);
        Ui.click(p, ko);
        until(() -> p.findViewById(round).getVisibility() == View.VISIBLE);
        Ui.click(p, round);
        until(() -> p.findViewById(R.id.confirm_button) != null);
    }

    /** The prediction's dialog is showing. */
    private static boolean predictionDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog Robolectric has seen: it must exist, be showing and contain the
        // exit layout.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.exit_layout) != null;
    }

    /** Answers the opponent's prediction from an entry of home: the bell, a boxer, KO and a round. */
    private static void answer(HomeActivity home, View entry, int boxer, int round, String shown) throws Exception {
        entry.performClick();
        final PredictionActivity p = Ui.next(home, PredictionActivity.class);
        // An answer's intent carries an opponent extra, and no random draw is made: the boxers are
        // awaited directly.
        assertTrue(p.getIntent().hasExtra("opponent"));
        until(() -> p.findViewById(R.id.boxer1_layout) != null);
        Ui.click(p, boxer);
        // Confirms with KO and the given round, then exits through the dialog, which must finish
        // the screen.
        confirm(p, R.id.KO, round, shown).findViewById(R.id.exit_layout).performClick();
        assertTrue(p.isFinishing());
    }

    private static void drag(View target, int... actions) {
        for (int action : actions) {
            // Sends each action in order; only DROP gets result true, so a STARTED and ENDED pair
            // stands for a drag let go elsewhere.
            target.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setResult(action == DragEvent.ACTION_DROP).build());
        }
    }

    /**
     * Runs the main looper on its clock (the flow waits 4, 5.5 and 1.5 s) until the condition holds.
     * A card missing while home reloads its stacks is not there yet.
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The deadline is 20 s of wall time, while each pass also moves the looper clock.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Each pass runs 250 ms of looper clock, so the flow's 4, 5.5 and 1.5 s steps are
            // reached within a few dozen passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (NullPointerException notYet) {
                // not there yet
            }
            // A short real sleep gives other threads time between passes.
            Thread.sleep(20);
        }
        fail("timed out");
    }

    private static String achievements() {
        // Returns the achievements field of the player's server info as raw JSON text, for
        // contains checks on ids such as "5".
        return Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("achievements").toString();
    }

    /** A second player, Facebook's, and the app's player's id as that player sees it in a challenge between them: {its token, that id}. */
    private static String[] rival(String facebookUserId) {
        // b holds the Facebook player's token at index 0 and id at index 1.
        String[] b = Ui.facebookPlayer(facebookUserId);
        // A challenge with a bet of 0 and empty responses puts the app player into the rival's
        // challenge feed.
        String challenge = Ui.field(Ui.call(Ui.token(), "challenge/new", "opponentId", b[1], "categoryId", "c1", "bet", "0"), "challengeId");
        Ui.call(Ui.token(), "challenge/save-responses", "{\"challengeId\":\"" + challenge + "\",\"responses\":[]}");
        // The first feed entry's opponent id is the app player's id as the rival sees it.
        return new String[]{b[0], Ui.call(b[0], "challenge/feed").getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("opponent").get("id").getAsString()};
    }

    private static void predict(String token, String fight, String opponent, String boxer, String round) {
        // Creates a prediction as KOT rather than KO and checks that the answer contains a
        // predictionId.
        assertTrue(Ui.call(token, "prediction/new", "fightId", fight, "opponentId", opponent, "boxerId", boxer,
                "round", round, "KO", "false", "KOT", "true").toString().contains("predictionId"));
    }
}

/*
 * Robolectric end-to-end tests of the challenge flow, run against the backend reached through Ui
 * after Ui.startServer in setUp. They cover making a challenge against a random opponent,
 * answering and cancelling one from its home card, running short of K.O.ins, double taps, pauses,
 * recreations and sessions ended through the API. Each test signs in with Ui.home, drives views by
 * id, moves the clock with advance, and then checks both screen text and server state through
 * Ui.call with the players' tokens. challengeFrom builds the other player's side through the API
 * alone. search, loading and categories walk from home to successive stages, and loading leaves
 * the activity's controller in the static field that tests use for lifecycle steps.
 */
package com.renlenix.combatespaceko;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeCardsFragment;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeFinishFragment;
import com.renlenix.combatespaceko.fragments.challenges.OpponentResultChallengeFragment;
import com.renlenix.combatespaceko.fragments.challenges.QuestionsFragment;
import com.renlenix.combatespaceko.fragments.challenges.SelectCategoryFragment;
import com.renlenix.combatespaceko.fragments.home.OpponentResultFragment;
import com.renlenix.combatespaceko.model.QuestionResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: make a challenge, answer one, cancel one. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    /**
     * Every account the tests register signs in with this password.
     */
    private static final String PW = "guantes8";
    /**
     * The answer buttons in order, so answer number n is at index n - 1.
     */
    private static final int[] ANSWERS = {R.id.respuesta1, R.id.respuesta2, R.id.respuesta3, R.id.respuesta4};

    /** The controller of the ChallengeActivity that categories (or loading) started last. */
    private static ActivityController<ChallengeActivity> controller;

    @Before
    public void setUp() {
        Ui.startServer();
    }

    /** Random opponent, bet 150 (max-bet dialog past it), five questions with every power-up and the broke dialog. */
    @Test
    public void makeAChallenge() {
        // A new account starts with 500: a default bet of 50 and 450 left.
        final ChallengeActivity c = categories(Ui.home("Ana Ruiz", "8-make@example.com", PW));
        assertEquals("50 450", Ui.text(c, R.id.bet_coins, R.id.user_coins));
        // Plus, plus, minus and plus take the bet 50 → 100 → 150 → 100 → 150, and the last plus
        // would pass 150, which brings up the maximum-bet dialog.
        Ui.click(c, R.id.plus_layout);
        Ui.click(c, R.id.plus_layout);
        Ui.click(c, R.id.minus_layout);
        Ui.click(c, R.id.plus_layout);
        Ui.click(c, R.id.plus_layout);
        assertTrue(dialog(c, "APUESTA MÁXIMA", R.id.ok_apuesta_maxima));
        assertEquals("150 350", Ui.text(c, R.id.bet_coins, R.id.user_coins));
        ((ListView) c.findViewById(R.id.listView3)).getChildAt(0).findViewById(R.id.card_category).performClick();
        Ui.idleUntil(() -> shown(c) instanceof QuestionsFragment);

        power(c, R.id.uppercut_power_up_image_view, R.id.ok_gancho);
        // The uppercut takes the balance shown from 350 to 250.
        assertEquals("250", Ui.text(c, R.id.user_koins));
        answer(c, true);
        answer(c, false);
        advance(10000); // the clock runs out: a wrong answer
        // Three questions are gone (one right, one wrong, one timed out), so the fourth is shown.
        assertEquals("4/5", Ui.text(c, R.id.round_pregunta));
        power(c, R.id.jump_power_up_image_view, R.id.ok_salta); // counts as right
        power(c, R.id.uppercut_power_up_image_view, R.id.ok_gancho);
        power(c, R.id.jump_power_up_image_view, R.id.ok_salta);
        assertTrue(dialog(c, "¡SIN K.O.INS!", R.id.ok_gancho));
        // The round still reads 5/5 after the last jump and its broke dialog, so the fifth
        // question is still open for the answer below.
        assertEquals("5/5 50", Ui.text(c, R.id.round_pregunta, R.id.user_koins));
        answer(c, true);

        Ui.idleUntil(() -> shown(c) instanceof OpponentResultChallengeFragment);
        // Right, wrong, timed out, jump and right give 3 hits and 2 misses.
        assertEquals("3 aciertos 2 desaciertos", Ui.text(c, R.id.aciertos, R.id.desaciertos));
        Ui.idleFor(500);
        advance(1000);
        assertTrue(c.isFinishing());
        String a = Ui.token();
        // The server's balance matches the 50 K.O.ins shown at the last question.
        assertEquals(50, Ui.call(a, "user/get-info").getAsJsonObject().get("coins").getAsInt());
        // The new challenge is the first feed entry, with the bet placed and the maker's own side
        // filled in.
        JsonObject mine = Ui.call(a, "challenge/feed").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(150, mine.get("bet").getAsInt());
        assertTrue(mine.has("you"));
        assertEquals("Esperando al oponente Apuesta \n150", card(Ui.reopen(), R.id.challenge_status, R.id.current_bet));
    }

    /** B answers A's challenge from its card: both players' hits, who won and the coins. */
    @Test
    public void answerAChallenge() {
        Ui.home("Rita Salas", "8-answer@example.com", PW);
        // The maker saves 2 hits and pays a bet of 100.
        String a = challengeFrom("8-answer-maker@example.com", "Salas", 2, 100);
        HomeActivity home = Ui.reopen();
        // option1 on the card answers the challenge, and option2 cancels it.
        assertEquals("Completa el desafío Apuesta\n100", card(home, R.id.challenge_status, R.id.current_bet));
        click(home, R.id.option1_layout);
        final ChallengeActivity c = Ui.next(home, ChallengeActivity.class);
        assertEquals("Ana Ruiz", Ui.text(c, R.id.opponent_name, R.id.opponent_lastname));
        Ui.idleFor(500);
        advance(4000);
        // 500 minus the bet of 100 that answering costs.
        assertEquals("400", Ui.text(c, R.id.user_koins));
        // Right, wrong, timed out, right and right give 3 hits against the maker's 2, which wins.
        answer(c, true);
        answer(c, false);
        advance(10000);
        answer(c, true);
        answer(c, true);

        Ui.idleUntil(() -> shown(c) instanceof ChallengeFinishFragment);
        assertEquals("3 aciertos 2 desaciertos 2 aciertos 3 desaciertos ¡Has ganado! 100", Ui.text(c, R.id.aciertos,
                R.id.desaciertos, R.id.aciertos_oponente, R.id.desaciertos_oponente, R.id.resultado, R.id.bet));
        Ui.idleFor(1000);
        // Each paid 100; the winner takes both bets.
        assertEquals(600, Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("coins").getAsInt());
        assertEquals(400, Ui.call(a, "user/get-info").getAsJsonObject().get("coins").getAsInt());
        JsonObject theirs = Ui.call(a, "challenge/feed").getAsJsonArray().get(0).getAsJsonObject();
        // From the maker's side: the maker won 0 and the opponent won both bets, 200.
        assertEquals("0 200", theirs.getAsJsonObject("you").get("coinsWon").getAsString() + " "
                + theirs.getAsJsonObject("opponent").get("coinsWon").getAsString());
        Ui.click(c, R.id.continue_image_view);
        assertTrue(c.isFinishing());
        assertEquals("¡Ganaste!", card(Ui.reopen(), R.id.challenge_status));
    }

    /** B turns A's challenge down from its card: home again on the challenges tab, A's bet back. */
    @Test
    public void cancelAChallenge() {
        Ui.home("Tomás Vidal", "8-cancel@example.com", PW);
        // A challenge with 1 hit and a bet of 100; the maker is down to 400 until the refund.
        String a = challengeFrom("8-cancel-maker@example.com", "Vidal", 1, 100);
        final HomeActivity home = Ui.reopen();
        click(home, R.id.option2_layout);
        // Waits until the challenges tab (page 1) is current and the home layout is visible.
        Ui.idleUntil(() -> ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem() == 1
                && home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        assertTrue(Ui.screen(home).contains("Aún no tienes más desafíos"));
        assertEquals(0, Ui.call(a, "challenge/feed").getAsJsonArray().size());
        // The maker's balance is back to 500 after paying 100 in challengeFrom.
        assertEquals(500, Ui.call(a, "user/get-info").getAsJsonObject().get("coins").getAsInt());
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Milanta"));
    }

    /** Without the K.O.ins for the bet the broke dialog ends the flow, on answering and on making. */
    @Test
    public void withoutEnoughKoinsTheBrokeDialogClosesTheFlow() {
        Ui.home("Irene Mora", "8-broke@example.com", PW);
        challengeFrom("8-broke-maker@example.com", "Mora", 0, 100);
        // Leaves 40 of 500, below both the 100 bet to answer and the default 50 bet to make one.
        Ui.call(Ui.token(), "user/spend-coins", "{\"subtractCoins\":460}");
        HomeActivity home = Ui.reopen();
        click(home, R.id.option1_layout);
        ChallengeActivity c = Ui.next(home, ChallengeActivity.class);
        Ui.idleFor(500);
        advance(4000);
        assertTrue(dialog(c, "¡SIN K.O.INS!", R.id.ok_gancho));
        assertTrue(c.isFinishing());

        // Making a challenge also stops at the broke dialog, because 40 is below the default 50
        // bet.
        c = categories(home);
        assertTrue(dialog(c, "¡SIN K.O.INS!", R.id.ok_gancho));
        assertTrue(c.isFinishing());
    }

    /** With just the bet's K.O.ins, a double tap on a category makes one challenge, whose questions show 0 K.O.ins. */
    @Test
    public void aDoubleTapOnACategoryBetsAllMyKoinsOnce() {
        Ui.home("Pablo Ríos", "8-all-in@example.com", PW);
        // Leaves exactly 50, the default bet, so the bet takes every K.O.in.
        Ui.call(Ui.token(), "user/spend-coins", "{\"subtractCoins\":450}");
        final ChallengeActivity c = categories(Ui.reopen());
        assertEquals("50 0", Ui.text(c, R.id.bet_coins, R.id.user_coins));
        View category = ((ListView) c.findViewById(R.id.listView3)).getChildAt(0).findViewById(R.id.card_category);
        category.performClick();
        category.performClick();
        Ui.idleUntil(() -> shown(c) instanceof QuestionsFragment);
        Ui.idleFor(300);
        assertEquals("0", Ui.text(c, R.id.user_koins));
        // A single "Parametros" log line means the double tap sent one request.
        assertEquals(1, Ui.logged("SelectCategoryFragment", "Parametros"));
        assertNull(c.getSupportFragmentManager().findFragmentByTag("Milanta"));
    }

    /** Answering a challenge of no bet without power-ups costs nothing. */
    @Test
    public void answeringAChallengeOfNoBetWithoutPowerUpsCostsNothing() {
        Ui.home("Luis Vega", "8-free@example.com", PW);
        // A bet of 0 with 0 hits saved.
        challengeFrom("8-free-maker@example.com", "Vega", 0, 0);
        HomeActivity home = Ui.reopen();
        click(home, R.id.option1_layout);
        final ChallengeActivity c = Ui.next(home, ChallengeActivity.class);
        Ui.idleFor(500);
        advance(4000);
        for (int i = 0; i < 5; i++) {
            answer(c, false);
        }
        Ui.idleUntil(() -> shown(c) instanceof ChallengeFinishFragment);
        Ui.idleFor(1000);
        // Five wrong answers with no power-ups leave the full 500.
        assertEquals(500, Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("coins").getAsInt());
    }

    /** A question paused and resumed runs one clock; one left right after an answer leaves nothing running. */
    @Test
    public void aPausedQuestionRunsOneClockAndALeftOneNothing() {
        final ChallengeActivity c = categories(Ui.home("Nora Paz", "8-pause@example.com", PW));
        ((ListView) c.findViewById(R.id.listView3)).getChildAt(0).findViewById(R.id.card_category).performClick();
        Ui.idleUntil(() -> shown(c) instanceof QuestionsFragment);
        // One pause and resume, then 10 s: only one question goes by (2/5), so a single clock
        // runs.
        controller.pause().resume();
        advance(10000);
        assertEquals("2/5", Ui.text(c, R.id.round_pregunta));
        Ui.click(c, R.id.respuesta1);
        // The activity is torn down right after an answer; the next 10 s of clock must run without
        // a failure.
        controller.pause().stop().destroy();
        advance(10000);
    }

    /** The end screen of a new challenge recreated before it closes: the answers are sent once, the bet paid once. */
    @Test
    public void aRecreatedEndScreenSendsTheAnswersOnce() {
        final ChallengeActivity c = categories(Ui.home("Raúl Soto", "8-recreate@example.com", PW));
        ((ListView) c.findViewById(R.id.listView3)).getChildAt(0).findViewById(R.id.card_category).performClick();
        Ui.idleUntil(() -> shown(c) instanceof QuestionsFragment);
        for (int i = 0; i < 5; i++) {
            answer(c, true);
        }
        Ui.idleUntil(() -> shown(c) instanceof OpponentResultChallengeFragment);
        Ui.idleFor(500);
        // The result screen is recreated after it appears and before the 1 s advance that closes
        // it.
        controller.recreate();
        Ui.idleFor(500);
        // controller.get() is the recreated activity; c would be the old one.
        assertEquals("5 aciertos 0 desaciertos", Ui.text(controller.get(), R.id.aciertos, R.id.desaciertos));
        advance(1000);
        // A single "powerUpsUsed " log line means the answers were sent once.
        assertEquals(1, Ui.logged("OpponentResultChallenge", "powerUpsUsed "));
        // 500 minus the default bet of 50, paid once.
        assertEquals(450, Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("coins").getAsInt());
    }

    /** The category list left while it loads, by the home button and by a rotation: back in it, it shows. */
    @Test
    public void theCategoryListLeftWhileItLoads() {
        HomeActivity home = Ui.home("Sara Gil", "8-leave@example.com", PW);
        // The flow stops just as the category fragment shows, before its list comes in.
        final ChallengeActivity c = loading(home);
        controller.pause().stop();
        Ui.idleFor(500);
        controller.restart().resume();
        // The list fills with its three categories after the return to the app.
        Ui.idleUntil(() -> ((ListView) c.findViewById(R.id.listView3)).getChildCount() == 3);
        assertNull(c.getSupportFragmentManager().findFragmentByTag("Milanta"));
        loading(home);
        // The activity is recreated during a second load; the test passes if nothing fails.
        controller.recreate();
        Ui.idleFor(500);
    }

    /** A's own challenge that B answered meanwhile can no longer be cancelled: a double tap sends one cancel, its dialog closes. */
    @Test
    public void cancellingMyChallengeJustAnsweredClosesTheDialog() {
        Ui.home("Marta Gil", "8-late-cancel@example.com", PW);
        // From its use below, index 0 is the player's token and index 1 is the id used as
        // opponentId.
        String[] b = Ui.facebookPlayer("8000000000000081");
        String challenge = Ui.field(Ui.call(Ui.token(), "challenge/new", "opponentId", b[1], "categoryId", "c1", "bet", "50"), "challengeId");
        String responses = "{\"challengeId\":\"" + challenge + "\",\"responses\":[]}";
        // The maker's empty answers put the challenge in the waiting state that the card shows.
        Ui.call(Ui.token(), "challenge/save-responses", responses);
        HomeActivity home = Ui.reopen();
        assertEquals("Esperando al oponente", card(home, R.id.challenge_status));
        // The opponent answers after home has loaded, so the card still offers the cancel.
        Ui.call(b[0], "challenge/save-responses", responses);
        View cancel = cardFragment(home).getView().findViewById(R.id.challenge_option_layout);
        cancel.performClick();
        cancel.performClick();
        Ui.idleFor(1000);
        assertNull(home.getSupportFragmentManager().findFragmentByTag("Milanta"));
        // Both taps yield a single cancel result, and that result is the server's general error.
        assertEquals(1, Ui.logged("ChallengeCardsFragment", "Éxito cancelChallenge generalError"));
    }

    /** The session ends (signed out through the API) before the random opponent is drawn: the search closes. */
    @Test
    public void randomOpponentThatFailsClosesTheSearch() {
        HomeActivity home = Ui.home("Ana Ruiz", "8-random-fails@example.com", PW);
        // Ending the session through the API makes the next calls fail.
        Ui.call(Ui.token(), "user/logout");
        Ui.click(home, R.id.go_to_gameplay_layout);
        final ChallengeActivity c = Ui.next(home, ChallengeActivity.class);
        Ui.click(c, R.id.random_button);
        Ui.idleUntil(c::isFinishing);
    }

    /** The player goes back while the random opponent is drawn: the search ends with the screen. */
    @Test
    public void backDuringTheSearchEndsIt() {
        ActivityController<ChallengeActivity> controller = search(Ui.home("Ana Ruiz", "8-back@example.com", PW));
        // The back press is followed by teardown and by clock past the 4 s search; the test passes
        // if nothing fails.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        advance(4000);
    }

    /** The app put away during the search and during the bell: back in it, each has moved on. */
    @Test
    public void homeDuringTheSearchAndTheBellGoesOnBackInTheApp() {
        ActivityController<ChallengeActivity> controller = search(Ui.home("Ana Ruiz", "8-away@example.com", PW));
        controller.pause().stop();
        // 4 s passes while stopped; on resume the flow has reached the bell screen.
        advance(4000);
        controller.restart().resume();
        assertTrue(shown(controller.get()) instanceof OpponentResultFragment);
        controller.pause().stop();
        // Another 4 s while stopped; on resume the category list is shown.
        advance(4000);
        controller.restart().resume();
        assertTrue(shown(controller.get()) instanceof SelectCategoryFragment);
    }

    /** The session ends before B answers A's challenge: the bell screen closes instead of ringing on. */
    @Test
    public void answerThatFailsClosesTheBellScreen() {
        Ui.home("Rita Campos", "8-answer-fails@example.com", PW);
        challengeFrom("8-answer-fails-maker@example.com", "Campos", 2, 100);
        HomeActivity home = Ui.reopen();
        // The session ends before the card is tapped, so the answer call fails.
        Ui.call(Ui.token(), "user/logout");
        click(home, R.id.option1_layout);
        final ChallengeActivity c = Ui.next(home, ChallengeActivity.class);
        Ui.idleUntil(c::isFinishing);
    }

    /** From home to the category list, through the random opponent and the bell screen. */
    private static ChallengeActivity categories(HomeActivity home) {
        // Three rows in the list mark the categories as loaded.
        final ChallengeActivity c = loading(home);
        Ui.idleUntil(() -> ((ListView) c.findViewById(R.id.listView3)).getChildCount() == 3);
        return c;
    }

    /** categories up to the moment the list is asked for: its answer has not come in yet. */
    private static ChallengeActivity loading(HomeActivity home) {
        // Kept in the static field so tests can pause, stop or recreate this activity.
        controller = search(home);
        final ChallengeActivity c = controller.get();
        // 4 s carries the flow past the search to the bell screen.
        advance(4000);
        assertEquals(((MyApplication) home.getApplication()).getCurrentUser().getName(), Ui.text(c, R.id.user_name));
        // A media player exists on the bell fragment.
        assertNotNull(ReflectionHelpers.getField(shown(c), "mMediaPlayer")); // the bell rings
        // step halts at the first message after which the category fragment shows, so the list's
        // answer has not been handled yet.
        step(() -> shown(c) instanceof SelectCategoryFragment);
        return c;
    }

    /** From home to the random opponent's search, which has just begun. */
    private static ActivityController<ChallengeActivity> search(HomeActivity home) {
        Ui.click(home, R.id.go_to_gameplay_layout);
        // The click only records the intent; building it here is what starts ChallengeActivity and
        // gives the test its controller.
        ActivityController<ChallengeActivity> started =
                Robolectric.buildActivity(ChallengeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        Ui.idleFor(300);
        Ui.click(started.get(), R.id.random_button);
        Ui.idleFor(300);
        return started;
    }

    /** Runs the main looper one message at a time until the condition holds, so that nothing after it has run. */
    private static void step(Callable<Boolean> condition) {
        // A 15 s wall-clock limit; each pass runs a single main-looper message and then checks the
        // condition again.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A's challenge of this bet to B (found by drawing random opponents), A's answers saved with so many hits, bet paid. */
    private static String challengeFrom(String email, String rivalLastName, int hits, int bet) {
        // Registers a fresh maker and prefixes the returned token with "Bearer ".
        String a = "Bearer " + Ui.field(Ui.call(null, "user/register-email", "userName", "Ana", "userLastName", "Ruiz",
                "password", "x", "email", email, "image", ""), "tokenAuthorization");
        String b = null;
        // Draws up to 5000 random opponents until one has this last name; b stays null if none
        // does.
        for (int i = 0; i < 5000 && b == null; i++) {
            JsonObject o = Ui.call(a, "challenge/random-user").getAsJsonObject();
            b = rivalLastName.equals(o.get("lastName").getAsString()) ? o.get("id").getAsString() : null;
        }
        JsonObject q = Ui.call(a, "challenge/new", "opponentId", b, "categoryId", "c2", "bet", String.valueOf(bet)).getAsJsonObject();
        JsonArray responses = new JsonArray();
        for (JsonElement e : q.getAsJsonArray("questions")) {
            JsonObject r = new JsonObject();
            r.add("questionId", e.getAsJsonObject().get("questionId"));
            // The first hits answers carry the correct number and the rest carry 0; with hits 2,
            // answers 1–2 are right and 3–5 are 0.
            r.addProperty("responseNumber", responses.size() < hits ? e.getAsJsonObject().get("correctAnswer").getAsInt() : 0);
            responses.add(r);
        }
        JsonObject save = new JsonObject();
        save.add("challengeId", q.get("challengeId"));
        save.add("responses", responses);
        Ui.call(a, "challenge/save-responses", save.toString());
        // The bet is paid by a separate call, and the balances the tests expect for the maker
        // count it.
        Ui.call(a, "user/spend-coins", "{\"subtractCoins\":" + bet + "}");
        return a;
    }

    private static void answer(ChallengeActivity c, boolean right) {
        QuestionsFragment q = (QuestionsFragment) shown(c);
        QuestionResponse r = Parcels.unwrap(q.getArguments().getParcelable("questionResponse"));
        // The "index" argument is 1-based, hence the minus 1.
        int correct = r.getQuestionList().get(q.getArguments().getInt("index") - 1).getCorrectAnswer();
        // A right answer clicks index correct - 1. A wrong one clicks correct % 4, which is always
        // a different button: correct 4 gives index 0, and correct 1 gives index 1.
        Ui.click(c, ANSWERS[right ? correct - 1 : correct % 4]);
        advance(1000);
    }

    private static void power(ChallengeActivity c, int button, int ok) {
        Ui.click(c, button);
        // Confirms the power-up's dialog, then gives it 400 ms to take effect.
        ShadowDialog.getLatestDialog().findViewById(ok).performClick();
        advance(400);
    }

    /** The dialog showing has this title; its button closes it. */
    private static boolean dialog(Activity activity, String title, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Matches the title in Ui's screen dump of the open dialog.
        boolean shown = Ui.screen(activity).contains("-- dialog --\n#content\nAppCompatTextView  \"" + title);
        d.findViewById(button).performClick();
        advance(400);
        // True only if the title was found and the button then closed the dialog.
        return shown && !d.isShowing();
    }

    private static Fragment shown(ChallengeActivity c) {
        // The flow's current step is whatever fragment sits in R.id.contain.
        return c.getSupportFragmentManager().findFragmentById(R.id.contain);
    }

    private static void advance(long millis) {
        // Moves the main looper's clock so delayed work runs, then idles another 100 ms through
        // Ui.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Ui.idleFor(100);
    }

    private static ChallengeCardsFragment cardFragment(HomeActivity home) {
        for (Fragment f : Ui.fragments(home.getSupportFragmentManager())) {
            // The first ChallengeCardsFragment whose view has a status field, that is, a card and
            // not an empty list; null if there is none.
            if (f instanceof ChallengeCardsFragment && f.getView().findViewById(R.id.challenge_status) != null) {
                return (ChallengeCardsFragment) f;
            }
        }
        return null;
    }

    private static String card(HomeActivity home, int... ids) {
        return Ui.text(cardFragment(home).getView(), ids);
    }

    private static void click(HomeActivity home, int id) {
        // Clicks inside that card and idles 100 ms.
        cardFragment(home).getView().findViewById(id).performClick();
        Ui.idleFor(100);
    }
}

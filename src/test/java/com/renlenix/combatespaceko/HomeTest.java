package com.renlenix.combatespaceko;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.activity.RankingActivity;
import com.renlenix.combatespaceko.activity.SettingsActivity;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;
import com.renlenix.combatespaceko.dialogs.AchievementDialog;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeCardsFragment;
import com.renlenix.combatespaceko.fragments.predictions.PredictionCardsFragment;
import com.renlenix.combatespaceko.model.UserRealm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import io.realm.Realm;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: the tutorial, the home screen, achievement pushes and the token refresh. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String PW = "guantes7";
    private static final OkHttpClient HTTP = new OkHttpClient();

    @Test
    public void tutorialIsPassedOnceAndSettingsShowsItAgain() {
        Ui.startServer();
        HomeActivity home = Ui.home("Ana Ruiz", "7-tutorial@example.com", PW);
        assertFalse(Realm.getDefaultInstance().where(UserRealm.class).findAll().get(0).isTutorial());
        // The server keeps it: its achievement "0" is the finished tutorial.
        assertTrue(call(token(), "user/get-info").getAsJsonObject().get("achievements").toString().contains("\"0\""));
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(reopen()).getNextStartedActivity());

        Ui.click(home, R.id.profile_image_button);
        ProfileActivity profile = Ui.next(home, ProfileActivity.class);
        Ui.click(profile, R.id.settings_layout);
        SettingsActivity settings = Ui.next(profile, SettingsActivity.class);
        Ui.click(settings, R.id.tutorial_layout);
        final TutorialSlidePagerActivity tutorial = Ui.next(settings, TutorialSlidePagerActivity.class);
        Ui.click(tutorial, R.id.exit_layout);
        Ui.idleUntil(tutorial::isFinishing);
    }

    @Test
    public void homeShowsTheHighlightedFightTheStacksAndOpensItsScreens() {
        Ui.startServer();
        HomeActivity home = Ui.home("Ana Ruiz", "7-home@example.com", PW);
        assertEquals(View.GONE, home.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("Noche de Campeones RODRIGO SALCEDO IVÁN KOVAČ 21:00HS", text(home, R.id.fight_name,
                R.id.boxer1_name, R.id.boxer1_lastname, R.id.boxer2_name, R.id.boxer2_lastname, R.id.fight_time));
        assertTrue(text(home, R.id.fight_date).matches("\\d\\d/\\d\\d/20\\d\\d"));
        String left = text(home, R.id.days_until_fight, R.id.hours_until_fight, R.id.mins_until_fight, R.id.secs_until_fight);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(left, text(home, R.id.days_until_fight, R.id.hours_until_fight, R.id.mins_until_fight, R.id.secs_until_fight));
        assertEquals(R.drawable.big_yellow_glove, icon(home, R.id.action_image_view));
        assertEquals(500, ((MyApplication) home.getApplication()).getUserInfo().getCoins());

        assertEquals("Crea tu predicción", card(home, "SALCEDO"));
        assertTrue(Ui.screen(home).contains("Aún no tienes más desafíos"));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(0);
        assertEquals("Desafíos", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(1).performClick();
        assertEquals(1, HomeActivity.tabSelection);

        assertOpens(home, R.id.profile_image_button, ProfileActivity.class);
        assertOpens(home, R.id.imageButton3, RankingActivity.class);
        assertOpens(home, R.id.go_to_gameplay_layout, ChallengeActivity.class);
        assertOpens(home, R.id.high_light_fight_layout, PredictionActivity.class);
        // A delete from the challenge cards reaches the home fragment by its tag.
        home.onDelete(true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.progress_layout).getVisibility());
    }

    @Test
    public void achievementPushShowsItsDialogNowOrWhenHomeIsBack() {
        Ui.startServer();
        MainActivity main = Ui.register("Eva Soto", "7-push@example.com", PW);
        ActivityController<HomeActivity> controller =
                Robolectric.buildActivity(HomeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        HomeActivity home = controller.get();
        controller.pause().stop();
        final TutorialSlidePagerActivity tutorial = Ui.next(home, TutorialSlidePagerActivity.class);
        Ui.click(tutorial, R.id.exit_layout);
        Ui.idleUntil(tutorial::isFinishing);
        controller.restart().resume();

        push(home, "¡Logro desbloqueado! Primer Asalto");
        AchievementDialog dialog = (AchievementDialog) home.getSupportFragmentManager().findFragmentByTag("AchievementDialog");
        assertEquals("El usuario finaliza correctamente el tutorial", dialogText(dialog));
        dialog.getDialog().findViewById(R.id.exit_image_view).performClick();
        Ui.idleFor(100);

        controller.pause().stop();
        push(home, "¡Logro desbloqueado! Jab Novato");
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AchievementDialog"));
        controller.restart().resume();
        Ui.idleFor(300);
        dialog = (AchievementDialog) home.getSupportFragmentManager().findFragmentByTag("AchievementDialog");
        assertEquals("Ganar el primer desafío", dialogText(dialog));
    }

    @Test
    public void tokenRefreshIsKeptByTheApplication() {
        Ui.startServer();
        Ui.register("Leo Paz", "7-token@example.com", PW);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(token.length() > 20);
        assertEquals(token, ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "firebaseToken"));
    }

    /** Two players, a challenge and predictions between them: each state of fight and cards. */
    @Test
    public void highlightAndCardsFollowThePredictionsOfTwoPlayers() {
        Ui.startServer();
        Ui.home("Ana Ruiz", "7-states@example.com", PW);
        String a = token();
        String fb = "7000000000000071";
        String b = "Bearer " + call(null, "user/register-facebook", "userName", "Beto", "userLastName", "Luna",
                "facebookUserId", fb, "image", "", "email", "7-beto@example.com").getAsJsonObject().get("tokenAuthorization").getAsString();
        String bId = null;
        for (JsonElement user : call(a, "user/facebook-users-list").getAsJsonArray()) {
            if (fb.equals(user.getAsJsonObject().get("facebookUserId").getAsString())) {
                bId = user.getAsJsonObject().get("id").getAsString();
            }
        }
        String challenge = field(call(a, "challenge/new", "opponentId", bId, "categoryId", "c1", "bet", "50"), "challengeId");
        call(a, "challenge/save-responses", "{\"challengeId\":\"" + challenge + "\",\"responses\":[]}");
        String aId = call(b, "challenge/feed").getAsJsonArray().get(0).getAsJsonObject().getAsJsonObject("opponent").get("id").getAsString();

        String mine = predict(a, "f1", bId, "b1", "5");
        HomeActivity home = reopen();
        assertEquals(R.drawable.yellow_close, icon(home, R.id.action_image_view));
        assertEquals(View.GONE, home.findViewById(R.id.cancel_image_view).getVisibility());
        assertEquals("Esperando al oponente", card(home, "SALCEDO"));
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChallengeCardsFragment) {
                assertEquals("Esperando al oponente Apuesta \n50", text(f.getView(), R.id.challenge_status, R.id.current_bet));
            }
        }

        call(b, "prediction/save", "predictionId", mine, "boxerId", "b2", "round", "3", "KO", "false", "KOT", "true");
        // The past fight ended b5 by KO in round 7: Beto's pick is the better one.
        String past = predict(a, "f3", bId, "b6", "2");
        call(b, "prediction/save", "predictionId", past, "boxerId", "b5", "round", "7", "KO", "true", "KOT", "false");
        home = reopen();
        assertEquals(R.drawable.yellow_check, icon(home, R.id.action_image_view));
        assertEquals("Esperando el resultado de la pelea", card(home, "SALCEDO"));
        assertEquals("Perdiste", card(home, "QUINTERO"));

        call(b, "prediction/cancel", "predictionId", mine);
        predict(b, "f1", aId, "b2", "4");
        home = reopen();
        assertEquals(R.drawable.yellow_glove, icon(home, R.id.action_image_view));
        assertEquals(View.VISIBLE, home.findViewById(R.id.cancel_image_view).getVisibility());
        assertEquals("Completa la predicción", card(home, "SALCEDO"));
        Ui.click(home, R.id.action_image_view);
        Intent answer = shadowOf(home).getNextStartedActivity();
        assertEquals(PredictionActivity.class.getName(), answer.getComponent().getClassName());
        assertTrue(answer.hasExtra("opponent"));
    }

    /** A new HomeActivity, as when the player comes back to the app, once its answers are in. */
    private static HomeActivity reopen() {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.idleUntil(() -> home.findViewById(R.id.home_layout).getVisibility() == View.VISIBLE);
        return home;
    }

    private static void assertOpens(HomeActivity home, int id, Class<?> type) {
        Ui.click(home, id);
        assertEquals(type.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void push(HomeActivity home, String body) {
        FirebaseMessaging.deliverPush(home, new RemoteMessage("Combate Space", body, null));
        Ui.idleFor(300);
    }

    private static String dialogText(AchievementDialog dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.text)).getText().toString();
    }

    /** The drawable the screen asked Glide to show in the image view. */
    private static Object icon(HomeActivity home, int id) {
        return ReflectionHelpers.getField(home.findViewById(id).getTag(), "model");
    }

    /** The status of the prediction card of the fight whose first boxer has this last name. */
    private static String card(HomeActivity home, String lastName) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof PredictionCardsFragment && text(f.getView(), R.id.boxer1_lastname).equals(lastName)) {
                return text(f.getView(), R.id.prediction_status);
            }
        }
        return null;
    }

    private static String text(HomeActivity home, int... ids) {
        return text(home.getWindow().getDecorView(), ids);
    }

    private static String text(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        for (int id : ids) {
            out.append(out.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return out.toString();
    }

    private static String token() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).getUser_2().getTokenAuthorization().getToken();
    }

    private static String predict(String token, String fight, String opponent, String boxer, String round) {
        return field(call(token, "prediction/new", "fightId", fight, "opponentId", opponent, "boxerId", boxer,
                "round", round, "KO", "true", "KOT", "false"), "predictionId");
    }

    private static String field(JsonElement json, String name) {
        return json.getAsJsonObject().get(name).getAsString();
    }

    /** The server's API, straight: a form (name, value, ...), a JSON body (one string) or a GET. */
    private static JsonElement call(String token, String path, String... body) {
        Request.Builder request = new Request.Builder()
                .url(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
        if (token != null) {
            request.header("Authorization", token);
        }
        if (body.length == 1) {
            request.post(RequestBody.create(MediaType.parse("application/json"), body[0]));
        } else if (body.length > 0) {
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.length; i += 2) {
                form.add(body[i], body[i + 1]);
            }
            request.post(form.build());
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonElement.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Robolectric tests that drive the profile, shop, rankings and settings screens against a game
 * server started before each test, and compare what the screens show with what the server's HTTP
 * endpoints report. Each test signs a player in through Ui.home, may play a fixed series of games
 * over HTTP with played, then opens a screen by clicking on HomeActivity and following the started
 * intent. The page and rankingPage helpers return a pager tab's fragment view, and values flattens
 * a chart's first data set into a list string so that chart contents can be compared as text.
 * Sound and billing flags are read and set on the single MyApplication instance that the screens
 * also use.
 */
package com.renlenix.combatespaceko;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.google.gson.JsonObject;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.activity.RankingActivity;
import com.renlenix.combatespaceko.activity.SettingsActivity;
import com.renlenix.combatespaceko.activity.TutorialSlidePagerActivity;
import com.renlenix.combatespaceko.adapters.AchievementsAdapter;
import com.renlenix.combatespaceko.adapters.AchievementsHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import gameserver.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: profile, shop, rankings and settings. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Password shared by every account these tests register; each test uses its own email address.
     */
    private static final String PW = "guantes10";

    @Before
    public void setUp() {
        // Each test needs the game server running before it signs anyone in or calls an endpoint.
        Ui.startServer();
    }

    @Test
    public void profileShowsResultsCategoriesAndAchievementsFromGetInfo() {
        Ui.home("Rita Campos", "10-profile@example.com", PW);
        // Leaves this player with one prediction right, one challenge won and one challenge
        // cancelled, which is what the chart expectations below are built on.
        played("10000000000000101");
        // The coins and achievements are read from the server after playing, so the screen is
        // checked against the server's own numbers.
        JsonObject info = Ui.call(Ui.token(), "user/get-info").getAsJsonObject();
        // The profile is opened from a reopened home screen, after the games above were played.
        ProfileActivity profile = profile(Ui.reopen());
        // Ui.text joins the texts of the given views with spaces, so this compares first name,
        // last name and coin count in one string.
        assertEquals("Rita Campos " + info.get("coins"), Ui.text(profile, R.id.user_name, R.id.user_lastname, R.id.user_coins));
        assertEquals(app().getCurrentUser().getImage(), Ui.icon(profile, R.id.user_image_view));
        // The tab strip's first child holds one view per tab, and the fifth one (index 4) is the
        // shop tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) profile.findViewById(R.id.sliding_tabs)).getChildAt(0);
        TextView tab = (TextView) ((ViewGroup) tabs.getChildAt(4)).getChildAt(1);
        assertEquals("Tienda", tab.getText().toString());
        // The shadow typeface records the font description, which shows the custom font file
        // applied to the tab label.
        assertEquals("FlamaCondensed-Basic.ttf", ((ShadowLegacyTypeface) Shadow.extract(tab.getTypeface())).getFontDescription().getFamilyName());

        // The pie holds percentages: one right and none wrong gives 0 in the first slice and 100
        // in the second. Compare [100.0, 0.0] for a player with no results.
        assertEquals("1 0 [0.0, 100.0]", Ui.text(page(profile, 0), R.id.acertadas, R.id.desacertadas) + " " + values(page(profile, 0), R.id.pieChart1));
        // One win, no draws and no losses put the whole 100 in the last slice. The cancelled
        // challenge is counted as neither won nor lost.
        assertEquals("1 0 0 [0.0, 0.0, 100.0]", Ui.text(page(profile, 1), R.id.ganadas, R.id.empatadas, R.id.perdidas) + " " + values(page(profile, 1), R.id.pieChart1));
        Chart<?> bars = (Chart<?>) page(profile, 2).findViewById(R.id.chart1);
        // The only finished challenge was in category c1, so one category bar carries 100 and the
        // other two carry 0.
        assertEquals("[Historia, Técnica, Curiosidades] [100.0, 0.0, 0.0]", bars.getData().getXVals() + " " + values(page(profile, 2), R.id.chart1));

        RecyclerView grid = (RecyclerView) page(profile, 3).findViewById(R.id.recycler_view);
        AchievementsAdapter adapter = (AchievementsAdapter) grid.getAdapter();
        // One item for each achievement; each is bound into a fresh holder below without a layout
        // pass.
        assertEquals(31, adapter.getItemCount());
        for (int i = 0; i < 31; i++) {
            AchievementsHolder holder = adapter.createViewHolder(grid, 0);
            // An achievement counts as done when get-info's achievements array holds its index as
            // a quoted string. Only then does the holder's drawable come from the achievement's
            // own resource id.
            adapter.bindViewHolder(holder, i);
            // Done badges show their picture; the others a grey copy made from it.
            assertEquals(info.get("achievements").toString().contains("\"" + i + "\""),
                    app().getAchievements().get(i).getPhoto() == shadowOf(holder.photo.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void shopStartsTheUnpaidPurchaseAgainOnceTheFirstReportedBack() {
        // A new player with no purchases opens the shop.
        ProfileActivity profile = profile(Ui.home("Eva Pardo", "10-shop@example.com", PW));
        RecyclerView packs = (RecyclerView) page(profile, 4).findViewById(R.id.recycler_view);
        // The three rows come back in this order, which is alphabetical by pack name and not by
        // amount.
        assertEquals(3, packs.getChildCount());
        assertEquals("Campeón 5000 K.O.ins 6.99 USD", Ui.text(packs.getChildAt(0), R.id.name, R.id.koins, R.id.usd));
        assertEquals("Novato 1200 K.O.ins 4.99 USD", Ui.text(packs.getChildAt(1), R.id.name, R.id.koins, R.id.usd));
        assertEquals("Peleador 500 K.O.ins 1.99 USD", Ui.text(packs.getChildAt(2), R.id.name, R.id.koins, R.id.usd));
        // The buy button of the 500 K.O.ins pack.
        View buy = packs.getChildAt(2).findViewById(R.id.in_app_product_purchase);
        buy.performClick();
        // A single click starts exactly one purchase flow.
        assertEquals(1, purchaseFlows());
        // The flow has already reported back, so the billing flag is clear again.
        assertFalse(app().isBilling());
        // After the 500 pack, both the server's balance and the profile header read 500.
        assertEquals(500, Ui.call(Ui.token(), "user/get-info").getAsJsonObject().get("coins").getAsInt());
        assertEquals("500", Ui.text(profile, R.id.user_coins));
        // While a flow has not reported back, buy starts none; afterwards it does again.
        app().setBilling(true);
        // With the flag set, a click is ignored and the count stays at 1.
        buy.performClick();
        assertEquals(1, purchaseFlows());
        app().setBilling(false);
        buy.performClick();
        assertEquals(2, purchaseFlows());
    }

    @Test
    public void rankingsListThePlayersInOrderWithTheCallersRow() {
        Ui.home("Sara Molina", "10-ranking@example.com", PW);
        // Another rival id gives this player one prediction right and one challenge won, which are
        // the counts both rankings must show.
        played("10000000000000102");
        HomeActivity home = Ui.reopen();
        Ui.click(home, R.id.imageButton3);
        // The activity is built by hand from the started intent so that setup can run while the
        // server is held back.
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class, shadowOf(home).getNextStartedActivity());
        // The server answers once the screen is up: meanwhile the progress view shows.
        synchronized (ReflectionHelpers.getStaticField(GameServer.class, "store")) {
            controller.setup();
            assertEquals(View.VISIBLE, controller.get().findViewById(R.id.progress_layout).getVisibility());
            assertEquals(View.GONE, controller.get().findViewById(R.id.ranking_layout).getVisibility());
        }
        RankingActivity ranking = controller.get();
        TabLayout tabs = (TabLayout) ranking.findViewById(R.id.sliding_tabs);
        assertEquals("Predicciones Desafíos", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        // The two ranking pages fill in separately, so the test waits until each shows a win
        // count.
        Ui.idleUntil(() -> !Ui.text(rankingPage(ranking, 0), R.id.won).isEmpty() && !Ui.text(rankingPage(ranking, 1), R.id.won).isEmpty());
        assertEquals(View.GONE, ranking.findViewById(R.id.progress_layout).getVisibility());
        assertEquals(View.VISIBLE, ranking.findViewById(R.id.ranking_layout).getVisibility());
        // The caller's header and row must match in both rankings, with the text for predictions
        // and for challenges.
        assertRanking(rankingPage(ranking, 0), "Sara Molina", "1 predicciones acertadas");
        assertRanking(rankingPage(ranking, 1), "Sara Molina", "1 desafíos ganados");
    }

    /** A new player: both rankings in the no-ranking shape, the profile's charts empty. */
    @Test
    public void playerWithoutResultsGetsTheNoRankingShapeAndEmptyCharts() {
        HomeActivity home = Ui.home("Nico Vera", "10-noranking@example.com", PW);
        Ui.click(home, R.id.imageButton3);
        RankingActivity ranking = Ui.next(home, RankingActivity.class);
        // The header text shown when the player is not in a ranking.
        String none = "Aún no estás en el ranking";
        Ui.idleUntil(() -> Ui.text(rankingPage(ranking, 0), R.id.user_name).equals(none) && Ui.text(rankingPage(ranking, 1), R.id.user_name).equals(none));
        for (int i = 0; i < 2; i++) {
            View page = rankingPage(ranking, i);
            // Position and win count stay blank for a player without results.
            assertEquals("", Ui.text(page, R.id.user_position, R.id.won));
            assertNotNull(((ImageView) page.findViewById(R.id.user_image_view)).getDrawable());
            // The list still shows other players, at least three rows.
            assertTrue(((ListView) page.findViewById(R.id.listView)).getAdapter().getCount() >= 3);
        }
        ProfileActivity profile = profile(home);
        // Without any results the charts show placeholder shares, with the whole 100 in the first
        // slice.
        assertEquals("0 0 [100.0, 0.0]", Ui.text(page(profile, 0), R.id.acertadas, R.id.desacertadas) + " " + values(page(profile, 0), R.id.pieChart1));
        assertEquals("[100.0, 0.0, 0.0]", values(page(profile, 1), R.id.pieChart1));
    }

    @Test
    public void rankingsLeftBeforeTheAnswersCome() {
        HomeActivity home = Ui.home("Olga Ríos", "10-leave@example.com", PW);
        Ui.click(home, R.id.imageButton3);
        // Built by hand for the same reason as in the rankings test: the screen must exist while
        // the answers are held back.
        ActivityController<RankingActivity> controller = Robolectric.buildActivity(RankingActivity.class, shadowOf(home).getNextStartedActivity());
        synchronized (ReflectionHelpers.getStaticField(GameServer.class, "store")) {
            controller.setup();
            controller.pause().stop().destroy(); // back to home at once
        }
        // a new player's ranking shape fails to read, then the fallback's answers come to no screen
        Ui.idleUntil(() -> Ui.logged("RankingChallenges", "onFailure") + Ui.logged("RankingPredictions", "onFailure") == 2);
        Ui.idleFor(1000); // nothing throws
    }

    /** A token expired by signing out elsewhere, then no network: the progress view goes each time. */
    @Test
    public void rankingsFailingEndTheProgress() throws Exception {
        HomeActivity home = Ui.home("Pablo Ruiz", "10-rankfail@example.com", PW);
        // Signing out over HTTP leaves the app holding a token the server no longer accepts.
        Ui.call(Ui.token(), "user/logout");
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                // In the second round the app's client cannot reach the server at all.
                ReflectionHelpers.setField(app(), "apiClient", Ui.unreachable());
            }
            Ui.click(home, R.id.imageButton3);
            final RankingActivity ranking = Ui.next(home, RankingActivity.class);
            // Whatever the failure, the progress view must go away and the ranking layout must
            // show.
            Ui.idleUntil(() -> ranking.findViewById(R.id.progress_layout).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, ranking.findViewById(R.id.ranking_layout).getVisibility());
        }
        // Across both rounds the two ranking loaders log Fracaso twice and onFailure four times;
        // the split between rounds is not checked.
        assertEquals(2, Ui.logged("RankingChallenges", "Fracaso") + Ui.logged("RankingPredictions", "Fracaso"));
        assertEquals(4, Ui.logged("RankingChallenges", "onFailure") + Ui.logged("RankingPredictions", "onFailure"));
    }

    @Test
    public void settingsSoundSwitchDialogsAndTutorial() {
        // Sound is turned off before any screen opens, so the switch must start unchecked.
        app().setSound(false);
        HomeActivity home = Ui.home("Luz Ortega", "10-settings@example.com", PW);
        ProfileActivity profile = profile(home);
        Ui.click(profile, R.id.settings_layout);
        SettingsActivity settings = Ui.next(profile, SettingsActivity.class);
        Switch sound = (Switch) settings.findViewById(R.id.sound_switch);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertTrue(app().isSound());
        // The second click turns sound off again, and the restarted application below must read
        // that value.
        sound.performClick();
        // A new start of the app reads the setting back; with sound off the bell stays silent.
        MyApplication restarted = new MyApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app().getBaseContext()));
        restarted.onCreate();
        assertFalse(restarted.isSound());
        // A random challenge opens the search screen, whose sound must stay off.
        Ui.click(home, R.id.go_to_gameplay_layout);
        final ChallengeActivity challenge = Ui.next(home, ChallengeActivity.class);
        Ui.click(challenge, R.id.random_button);
        Ui.idleFor(300);
        // Advances the main looper past the search screen's 4000 ms wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000)); // the search screen's wait
        // With sound off, the fragment in R.id.contain never creates its media player.
        assertNull(ReflectionHelpers.getField(challenge.getSupportFragmentManager().findFragmentById(R.id.contain), "mMediaPlayer"));
        assertOpensAndCloses(settings, R.id.us_layout, "about_us");
        assertOpensAndCloses(settings, R.id.privacy_layout, "privacy_policy");
        Ui.click(settings, R.id.tutorial_layout);
        // The tutorial row starts TutorialSlidePagerActivity.
        assertEquals(TutorialSlidePagerActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Finds the dialog fragment by its tag, checks that its dialog is showing, and presses the
     * accept button; after 100 ms of idling the dialog must be dismissed.
     */
    private static void assertOpensAndCloses(SettingsActivity settings, int id, String tag) {
        Ui.click(settings, id);
        Dialog dialog = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.aceptar_button).performClick();
        Ui.idleFor(100);
        assertFalse(dialog.isShowing());
    }

    /** The header shows the caller's position; the rows are ranked 1..n by wins, the caller's among them. */
    private static void assertRanking(View page, String name, String won) {
        // The header shows the name in upper case, followed by the win count and its label.
        assertEquals(name.toUpperCase() + " " + won, Ui.text(page, R.id.user_name, R.id.won, R.id.won_text));
        // The header position must parse as an integer; the no-ranking shape would fail here.
        int mine = Integer.parseInt(Ui.text(page, R.id.user_position));
        ListView list = (ListView) page.findViewById(R.id.listView);
        // Starting at MAX_VALUE lets the first row pass; after that, wins may stay equal but never
        // rise.
        int last = Integer.MAX_VALUE;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            int wins = Integer.parseInt(Ui.text(row, R.id.won));
            assertTrue(wins <= last);
            last = wins;
            // Ranks are index plus one, so tied players still get distinct ranks.
            assertEquals(String.valueOf(i + 1), Ui.text(row, R.id.tvRank));
            // Only the row at the header's position, index mine - 1, carries the caller's name and
            // count. For example, with position 3, rows 0 and 1 must not match and row 2 must.
            assertEquals(i + 1 == mine, Ui.text(row, R.id.user_name, R.id.won, R.id.won_text).equals(name + " " + won));
        }
    }

    /**
     * Clicks the profile button on home and follows the started intent to the created
     * ProfileActivity.
     */
    private static ProfileActivity profile(HomeActivity home) {
        Ui.click(home, R.id.profile_image_button);
        return Ui.next(home, ProfileActivity.class);
    }

    /** The view of the profile's tab at this position, once the pager has shown it. */
    private static View page(ProfileActivity profile, int position) {
        ViewPager pager = (ViewPager) profile.findViewById(R.id.pager);
        // Selecting the tab and idling lets the pager create that tab's fragment before its view
        // is read.
        pager.setCurrentItem(position);
        Ui.idleFor(100);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    /**
     * Unlike page, this neither changes the tab nor idles; callers poll it inside Ui.idleUntil.
     */
    private static View rankingPage(RankingActivity ranking, int position) {
        ViewPager pager = (ViewPager) ranking.findViewById(R.id.pager);
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String values(View page, int chartId) {
        // Only the chart's first data set is read.
        IDataSet set = ((Chart<?>) page.findViewById(chartId)).getData().getDataSetByIndex(0);
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            values.add(set.getEntryForIndex(i).getVal());
        }
        // List.toString gives the "[a, b]" form used in the expected strings.
        return values.toString();
    }

    private static int purchaseFlows() {
        // Counts the purchase messages IabHelper has logged; each started flow adds one.
        return Ui.logged("IabHelper", "Compra de pack1000");
    }

    private static MyApplication app() {
        // The application Robolectric created for this test, which is the same instance the
        // screens read.
        return (MyApplication) RuntimeEnvironment.getApplication();
    }

    /** Plays over HTTP: a challenge won with a power-up, a prediction won, a challenge cancelled. */
    private static void played(String rivalFacebookUserId) {
        // a is the caller's token; b[0] is the rival's token and b[1] is the rival's id, as the
        // calls below use them.
        String a = Ui.token();
        String[] b = Ui.facebookPlayer(rivalFacebookUserId);
        // The first challenge bets 50 in category c1.
        JsonObject questions = Ui.call(a, "challenge/new", "opponentId", b[1], "categoryId", "c1", "bet", "50").getAsJsonObject();
        String challenge = Ui.field(questions, "challengeId");
        // All right: questionId and correctAnswer sent back as questionId and responseNumber.
        Ui.call(a, "challenge/save-responses", "{\"challengeId\":\"" + challenge + "\",\"powerUpsUsed\":1,\"responses\":"
                + questions.get("questions").toString().replace("correctAnswer", "responseNumber") + "}");
        Ui.call(a, "user/spend-coins", "{\"subtractCoins\":60,\"add\":false}");
        // The rival sends no answers, so the caller's all-correct answers win.
        Ui.call(b[0], "challenge/save-responses", "{\"challengeId\":\"" + challenge + "\",\"responses\":[]}");
        // The caller predicts boxer b5, round 7, by KO; the rival's prediction below differs in
        // boxer and round.
        String prediction = Ui.field(Ui.call(a, "prediction/new", "fightId", "f3", "opponentId", b[1], "boxerId", "b5",
                "round", "7", "KO", "true", "KOT", "false"), "predictionId");
        Ui.call(b[0], "prediction/save", "predictionId", prediction, "boxerId", "b6", "round", "2", "KO", "true", "KOT", "false");
        // A second challenge in category c2, cancelled by its creator so that it never finishes.
        String cancelled = Ui.field(Ui.call(a, "challenge/new", "opponentId", b[1], "categoryId", "c2", "bet", "10"), "challengeId");
        Ui.call(a, "challenge/cancel", "challengeId", cancelled);
    }
}

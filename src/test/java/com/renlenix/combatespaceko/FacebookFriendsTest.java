/*
 * Drives the Facebook friends list of the challenge and prediction screens under Robolectric,
 * against a server started before each test. The tests check which friends are listed, how the
 * search filters them, picking an opponent, sending one invite, and how the lists behave when the
 * session ends, the account has no Facebook link or the screen is left early. Each test reaches
 * the list from the home screen: challengeActivity or a click on the highlighted fight opens the
 * screen, and friends opens the list and waits for its adapter. names and pick then read or tap
 * the rows of that RecyclerView, and done counts the invite records in the default Realm whose
 * done field is true.
 */
package com.renlenix.combatespaceko;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.SearchView;
import android.widget.TextView;

import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.model.InviteFriendsRealm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11: the Facebook stand-in's account (friends ...0002 and ...0003 are players on the server
 * stand-in, ...0009 is not) plays against its friends and invites friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookFriendsTest {

    /**
     * Each test registers players and calls the server, so the server has to be running before the
     * test body starts.
     */
    @Before
    public void setUp() {
        Ui.startServer();
    }

    /**
     * A player who is registered through the API client with a Facebook id outside the account's
     * friends must not appear in the list; the list shows only the two friends who are players.
     */
    @Test
    public void friendsListKeepsThePlayersFiltersAndPicksTheOpponent() throws Exception {
        // a Facebook player who is no friend of the account stays out of the list
        ((MyApplication) RuntimeEnvironment.getApplication()).getApiClient()
                .registerFacebook("Beto", "Luna", "10150000000110001", "", "11-beto@example.com").execute();
        // Opens the challenge screen from a Facebook-linked home, then opens the friends list and
        // waits until it has loaded.
        ChallengeActivity challenge = friends(challengeActivity(Ui.facebookHome()));
        assertEquals("[Saúl Álvarez, Juan Márquez]", names(challenge).toString());
        // The query is typed in upper case with an accent, yet one row still matches, so the
        // filter does not depend on case for this spelling.
        SearchView search = (SearchView) challenge.findViewById(R.id.friends_search_view);
        search.setIconified(false);
        search.setQuery("MÁR", false);
        // Lets the looper run the filter before the attached rows are read.
        Ui.idleFor(100);
        assertEquals("[Juan Márquez]", names(challenge).toString());
        // the close button clears the query, then closes the search view
        search.setIconified(true);
        search.setIconified(true);
        Ui.idleFor(100);
        // Once the search view is closed, the full list comes back in its first order.
        assertTrue(search.isIconified());
        assertEquals("[Saúl Álvarez, Juan Márquez]", names(challenge).toString());
        // Row 0 is the first listed friend; picking that row fills the opponent's name and last
        // name fields.
        pick(challenge, 0);
        assertEquals("Saúl Álvarez", Ui.text(challenge, R.id.opponent_name, R.id.opponent_lastname));
    }

    /**
     * The result is logged twice, once for each tap, but the success only once, and a single
     * invite record is stored: the second tap reaches the server no more than once.
     */
    @Test
    public void inviteCallsTheServerOnlyOnce() {
        ChallengeActivity challenge = friends(challengeActivity(Ui.facebookHome()));
        Ui.click(challenge, R.id.facebook_invite_friends);
        // Waits until the first invite record is marked done, so the second tap comes after the
        // first answer.
        Ui.idleUntil(() -> done() == 1);
        Ui.click(challenge, R.id.facebook_invite_friends);
        // The second tap has nothing to wait on, so a fixed idle gives time to any request it
        // might start.
        Ui.idleFor(500);
        assertEquals(2, Ui.logged("FacebookFriends", "Resultado invitación"));
        assertEquals(1, Ui.logged("FacebookFriends", "Éxito inviteFacebookFriends"));
        assertEquals(1, Realm.getDefaultInstance().where(InviteFriendsRealm.class).findAll().size());
    }

    /**
     * The prediction screen reached from the highlighted fight shows the same list, and a row can
     * still be picked after an invite completes there.
     */
    @Test
    public void predictionActivityHandsTheInviteResultToTheFriendsList() {
        HomeActivity home = Ui.facebookHome();
        Ui.click(home, R.id.high_light_fight_layout);
        PredictionActivity prediction = friends(Ui.next(home, PredictionActivity.class));
        assertEquals("[Saúl Álvarez, Juan Márquez]", names(prediction).toString());
        Ui.click(prediction, R.id.facebook_invite_friends);
        Ui.idleUntil(() -> done() == 1);
        // Row 1 is the second friend in the listed order, so only that friend's last name is
        // checked.
        pick(prediction, 1);
        assertEquals("Márquez", Ui.text(prediction, R.id.opponent_lastname));
    }

    /** The session ends (signed out through the API) before the lists load: their progress dialogs close. */
    @Test
    public void friendsListsThatFailCloseTheirProgressDialog() {
        // After home has loaded, the API logout ends the session, so the friends requests that
        // follow fail.
        HomeActivity home = Ui.facebookHome();
        Ui.call(Ui.token(), "user/logout");
        ChallengeActivity challenge = challengeActivity(home);
        Ui.click(challenge, R.id.facebook_button);
        // The wait ends once no fragment is left under the tag "Milanta".
        Ui.idleUntil(() -> challenge.getSupportFragmentManager().findFragmentByTag("Milanta") == null);
        // The same failure is then checked on the prediction screen, opened from the same home.
        Ui.click(home, R.id.high_light_fight_layout);
        PredictionActivity prediction = Ui.next(home, PredictionActivity.class);
        Ui.click(prediction, R.id.facebook_button);
        Ui.idleUntil(() -> prediction.getSupportFragmentManager().findFragmentByTag("Milanta") == null);
    }

    @Test
    public void withoutFacebookTheFriendsListShowsTheFacebookDialogAndCloses() {
        // A player registered by email has no Facebook link, so the Facebook button shows a
        // dialog, and its ok button finishes the screen.
        ChallengeActivity challenge = challengeActivity(Ui.home("Eva Sol", "11-nofb@example.com", "boxeo123"));
        Ui.click(challenge, R.id.facebook_button);
        // Waits for the latest dialog to exist and be showing before its ok button is looked up.
        Ui.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_gancho).performClick();
        Ui.idleUntil(challenge::isFinishing);
    }

    /** Without Facebook, the player leaves both friends lists before the friends' answer: it breaks nothing. */
    @Test
    public void leavingTheFriendsListsBeforeTheFriendsAnswer() {
        // Both screens are built through their controllers, so they can be paused, stopped and
        // destroyed while the friends request is still pending.
        HomeActivity home = Ui.home("Eva Sol", "11-leave@example.com", "boxeo123");
        Ui.click(home, R.id.go_to_gameplay_layout);
        // Builds the screen from the intent that home started, instead of using Ui.next, so the
        // test keeps the controller.
        leaveBeforeTheFriends(Robolectric.buildActivity(ChallengeActivity.class, shadowOf(home).getNextStartedActivity()).setup());
        Ui.click(home, R.id.high_light_fight_layout);
        leaveBeforeTheFriends(Robolectric.buildActivity(PredictionActivity.class, shadowOf(home).getNextStartedActivity()).setup());
    }

    /** Opens "my Facebook friends" and leaves the screen before the friends request answers. */
    private static void leaveBeforeTheFriends(ActivityController<? extends FragmentActivity> controller) {
        // Lets the newly set up screen settle before the Facebook button is tapped.
        Ui.idleFor(300);
        controller.get().findViewById(R.id.facebook_button).performClick();
        // Runs the fragment transaction that the tap queued, so the list's fragment exists when
        // the activity is torn down.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        controller.pause().stop().destroy();
        // An answer that arrives after destroy is processed during this idle; a crash while it is
        // handled would fail the test.
        Ui.idleFor(300);
    }

    /**
     * Opens the challenge screen from home's gameplay entry and returns the activity that was
     * started.
     */
    private static ChallengeActivity challengeActivity(HomeActivity home) {
        Ui.click(home, R.id.go_to_gameplay_layout);
        return Ui.next(home, ChallengeActivity.class);
    }

    /** "my Facebook friends", once the list has come in. */
    private static <T extends Activity> T friends(final T activity) {
        Ui.click(activity, R.id.facebook_button);
        // The adapter is set once the list has loaded; the extra idle that follows lets the rows
        // be laid out before names reads them.
        Ui.idleUntil(() -> list(activity).getAdapter() != null);
        Ui.idleFor(100);
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.facebook_friends_list);
    }

    /**
     * Reads only the rows attached as children of the RecyclerView, in display order; rows that
     * are not laid out are not counted.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(activity).getChildCount(); i++) {
            names.add(((TextView) list(activity).getChildAt(i).findViewById(R.id.facebook_user_name)).getText().toString());
        }
        return names;
    }

    /**
     * Taps the add button of the given attached row, then waits for the opponent name view to
     * appear on the screen.
     */
    private static void pick(Activity activity, int row) {
        list(activity).getChildAt(row).findViewById(R.id.agregar_button).performClick();
        Ui.idleUntil(() -> activity.findViewById(R.id.opponent_name) != null);
    }

    /**
     * Counts the invite records in the default Realm whose done field is true; the tests use it as
     * their wait condition after an invite tap.
     */
    private static int done() {
        return Realm.getDefaultInstance().where(InviteFriendsRealm.class).equalTo("done", true).findAll().size();
    }
}

package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeFinishFragment;
import com.renlenix.combatespaceko.fragments.challenges.OpponentResultChallengeFragment;
import com.renlenix.combatespaceko.fragments.challenges.QuestionsFragment;
import com.renlenix.combatespaceko.fragments.challenges.SelectCategoryFragment;
import com.renlenix.combatespaceko.fragments.home.FacebookFriendsChallengeFragment;
import com.renlenix.combatespaceko.fragments.home.OpponentResultFragment;
import com.renlenix.combatespaceko.fragments.home.OpponentSearchFragment;
import com.renlenix.combatespaceko.fragments.home.SelectedModeFragment;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.ChallengeOpponent;
import com.renlenix.combatespaceko.model.ChallengeResponses;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.QuestionResponse;
import com.renlenix.combatespaceko.util.DialogMeansJump;
import com.renlenix.combatespaceko.util.DialogMeansUppercut;

import java.util.List;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Hosts the challenge flow: mode, opponent, category and bet, the five questions and the result.
 * Started from a challenge card with "response" set, it answers that challenge instead.
 */
public class ChallengeActivity extends AppCompatActivity implements DialogMeansUppercut.UseUppercutListener, DialogMeansJump.UseJumpListener {

    private static final String TAG = "ChallengeActivity";
    public static ChallengeActivity mChallengeActivity;
    // Correct answers of the challenge being played. QuestionsFragment counts them and the result
    // screens read them and set them back to zero.
    public static int successful;

    private FragmentManager fragmentManager;
    private String cardType;
    private Challenge challenge;
    private ChallengeOpponent challengeOpponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge);
        // Static handle to the running instance so the fragments and adapters can reach it. Each
        // new instance overwrites it.
        mChallengeActivity = this;

        cardType = "challenge";
        // A new challenge starts with no correct answers, also when the last one was left halfway.
        // A recreated screen keeps its count and the fragment it showed.
        if (savedInstanceState == null) {
            successful = 0;
        }

        // ChallengeCardsFragment sends "challenge", "challengeOpponent" and "response"=true to
        // answer a challenge. Without them a new challenge starts at mode selection.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getBoolean("response")) {
            challenge = Parcels.unwrap(extras.getParcelable("challenge"));
            challengeOpponent = Parcels.unwrap(extras.getParcelable("challengeOpponent"));
            Log.i(TAG, "Challenge " + challenge.getChallengeId());
            // The challenger is shown through the same screens as any opponent.
            Opponent opponent = new Opponent(challengeOpponent.getImage(),
                    challengeOpponent.getName(),
                    challengeOpponent.getLastName(),
                    challengeOpponent.getId(),
                    challengeOpponent.getLevel());
            if (savedInstanceState == null) {
                goToOpponentResult(opponent, true);
            }
        } else if (savedInstanceState == null) {
            goToSelectMode();
        }
    }

    public void goToSelectMode() {
        SelectedModeFragment selectedModeFragment = SelectedModeFragment.newInstance(cardType);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, selectedModeFragment).commit();
    }

    public void goToMyFacebookFriendsList() {
        FacebookFriendsChallengeFragment facebookFriendsChallengeFragment =
                FacebookFriendsChallengeFragment.newInstance(cardType);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.contain, facebookFriendsChallengeFragment, "FacebookFriends")
                .commit();
    }

    public void goToRandomList() {
        // The challenge search needs no fight.
        OpponentSearchFragment opponentSearchFragment =
                OpponentSearchFragment.newInstance(cardType, null);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, opponentSearchFragment).commit();
    }

    /**
     * With isResponse the screen completes the received challenge, so it also gets that
     * challenge. A new challenge has none.
     */
    public void goToOpponentResult(Opponent opponent, boolean isResponse) {
        // This step and the later ones are also taken from delayed and network callbacks, which
        // may come while the app is in the background: the change is kept all the same.
        OpponentResultFragment opponentResultFragment =
                OpponentResultFragment.newInstance(cardType, challenge, opponent, isResponse);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, opponentResultFragment).commitAllowingStateLoss();
    }

    public void goToSelectCategory(Opponent opponent) {
        // State 0: a new challenge is being made.
        SelectCategoryFragment selectCategoryFragment = SelectCategoryFragment.newInstance(opponent, 0);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, selectCategoryFragment).commitAllowingStateLoss();
    }

    /**
     * One question per screen; index runs from 1 to 5. The list holds the answers given so far.
     */
    @SuppressWarnings("unchecked")
    public void goToQuestions(int index, Opponent opponent, QuestionResponse questionResponse, int powerUpsUsed,
                              List challengeResponsesList, int koins, boolean isResponse) {
        QuestionsFragment questionsFragment = QuestionsFragment.newInstance(index, opponent,
                questionResponse, powerUpsUsed, (List<ChallengeResponses>) challengeResponsesList,
                koins, isResponse);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.contain, questionsFragment, "QuestionsFragment")
                .commitAllowingStateLoss();
    }

    /**
     * End of a new challenge: the opponent has not played yet, so only the user's answers are
     * shown and saved.
     */
    public void goToChallengeResult(Opponent opponent, String challengeId, int powerUpsUsed,
                                    List<ChallengeResponses> challengeResponsesList, int spentKoins) {
        OpponentResultChallengeFragment opponentResultChallengeFragment = OpponentResultChallengeFragment.
                newInstance(opponent, challengeId, powerUpsUsed, challengeResponsesList, spentKoins);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, opponentResultChallengeFragment).commitAllowingStateLoss();
    }

    /**
     * End of an answered challenge: both players have played, so the result is compared with the
     * challenger's answers.
     */
    public void goToChallengeResultFinish(int powerUpsUsed, List<ChallengeResponses> challengeResponsesList,
                                          int spentKoins) {
        ChallengeFinishFragment challengeFinishFragment = ChallengeFinishFragment.newInstance(challenge,
                challengeOpponent, challenge.getChallengeId(), powerUpsUsed, challengeResponsesList, spentKoins);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, challengeFinishFragment).commitAllowingStateLoss();
    }

    /**
     * DialogMeansUppercut reports to its context, this activity. The question showing uses it.
     */
    @Override
    public void onUseUppercut() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("QuestionsFragment");
        if (fragment != null) {
            Log.i(TAG, "Es QuestionsFragment");
            ((QuestionsFragment) fragment).onUseUppercut();
        }
    }

    @Override
    public void onUseJump() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("QuestionsFragment");
        if (fragment != null) {
            Log.i(TAG, "Es QuestionsFragment");
            ((QuestionsFragment) fragment).onUseJump();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "ChallengeActivity onActivityResult");
        //FacebookFriends
        Fragment fragmentFacebookFriends = fragmentManager.findFragmentByTag("FacebookFriends");
        if (fragmentFacebookFriends != null){
            Log.i(TAG, "Es FacebookFriends");
            fragmentFacebookFriends.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

/*
 * Runs a prediction as a chain of fragments swapped into the R.id.contain container. onCreate
 * unwraps a Fight and, if present, an Opponent from the intent extras. With an opponent it opens
 * the opponent result screen and sets fightState to 2; otherwise it opens mode selection and sets
 * fightState to 0. The public goTo methods advance the chain: mode select, friends list or random
 * search, opponent result, boxer select, round, finish. The fight, opponent and fightState fields
 * are handed to each new fragment, so the finish step sends on whichever opponent
 * goToOpponentResult last stored. onActivityResult forwards results only to the friends fragment,
 * which it finds by tag.
 */
package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.fragments.home.FacebookFriendsPredictionFragment;
import com.renlenix.combatespaceko.fragments.home.OpponentResultFragment;
import com.renlenix.combatespaceko.fragments.home.OpponentSearchFragment;
import com.renlenix.combatespaceko.fragments.home.SelectedModeFragment;
import com.renlenix.combatespaceko.fragments.predictions.BoxerRoundFragment;
import com.renlenix.combatespaceko.fragments.predictions.BoxerSelectFragment;
import com.renlenix.combatespaceko.fragments.predictions.PredictionFinishFragment;
import com.renlenix.combatespaceko.model.Boxer;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.Opponent;

import org.parceler.Parcels;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class PredictionActivity extends AppCompatActivity{

    private static final String TAG = "PredictionActivity";
    public static PredictionActivity mPredictionActivity;

    private FragmentManager fragmentManager;
    private String cardType;
    private Opponent opponent;
    /**
     * Stays null when the "fight" extra is missing or cannot be unwrapped, and is then passed as
     * null to every fragment that takes it.
     */
    private Fight fight;
    private Boxer boxer;
    private String typeOfKo;
    private boolean isResponse;
    /**
     * Set to 2 when the activity starts with an opponent and 0 otherwise, and passed unchanged to
     * PredictionFinishFragment.
     */
    private int fightState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predictions);
        // Static handle to the running instance so other classes can reach it. Each new instance
        // overwrites it, and it is cleared when that instance is destroyed.
        mPredictionActivity = this;

        // The card type is fixed as "prediction" for every fragment factory that takes one, and
        // isResponse is always false here.
        cardType = "prediction";
        isResponse = false;

        // The two extras are read in separate try blocks so a missing fight does not stop the
        // opponent lookup. A null extras bundle, or a null unwrap result reaching getFightName,
        // lands in the catch and leaves fight null.
        try {
            Intent intent = getIntent();
            fight = Parcels.unwrap(intent.getExtras().getParcelable("fight"));
            Log.i(TAG, "Fight " + fight.getFightName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception in this block falls back to mode selection with fightState reset to 0.
        // That includes missing extras, a null opponent failing at getLastName, or a failure
        // inside goToOpponentResult.
        try {
            Intent intent = getIntent();
            opponent = Parcels.unwrap(intent.getExtras().getParcelable("opponent"));
            Log.i(TAG, "Opponent " + opponent.getLastName());
            fightState = 2;
            goToOpponentResult(opponent);
        } catch (Exception e) {
            e.printStackTrace();
            fightState = 0;
            goToSelectMode();
        }
    }

    /**
     * This step is not put on the back stack, and it is the only step committed with plain
     * commit().
     */
    public void goToSelectMode() {
        SelectedModeFragment selectedModeFragment = SelectedModeFragment.newInstance(cardType);
        // onActivityResult reads this field, so it must already be set by one of the goTo methods;
        // onCreate sets it through either of its two branches.
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, selectedModeFragment).commit();
    }

    public void goToMyFacebookFriendsList() {
        FacebookFriendsPredictionFragment facebookFriendsPredictionFragment =
                FacebookFriendsPredictionFragment.newInstance(cardType, fight);
        fragmentManager = getSupportFragmentManager();
        // onActivityResult looks up this fragment by the "FacebookFriends" tag, so the two strings
        // must match.
        fragmentManager.beginTransaction()
                .replace(R.id.contain, facebookFriendsPredictionFragment, "FacebookFriends")
                .commit();
    }

    public void goToRandomList() {
        OpponentSearchFragment opponentSearchFragment =
                OpponentSearchFragment.newInstance(cardType, fight);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, opponentSearchFragment).commit();
    }

    public void goToOpponentResult(Opponent opponent) {
        // This step and the later ones are also taken from delayed and network callbacks, which
        // may come while the app is in the background: the change is kept all the same.
        // Kept so goToPredictionFinish sends this same opponent on.
        this.opponent = opponent;
        OpponentResultFragment opponentResultFragment =
                OpponentResultFragment.newInstance(cardType, null, opponent, isResponse);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.contain, opponentResultFragment).commitAllowingStateLoss();
    }

    public void goToPredictionSelectBoxer() {
        BoxerSelectFragment boxerSelectFragment = BoxerSelectFragment.newInstance(fight);
        fragmentManager = getSupportFragmentManager();
        // The same fragment is registered under the "BoxerSelectFragment" tag and placed into the
        // container in one transaction. No back-stack entry is made, so Back does not return to
        // the opponent result screen from here.
        fragmentManager.beginTransaction().add(boxerSelectFragment, "BoxerSelectFragment")
                .replace(R.id.contain, boxerSelectFragment)
                .commitAllowingStateLoss();
    }

    public void goToPredictionRound(Boxer boxer) {
        BoxerRoundFragment boxerRoundFragment = BoxerRoundFragment.newInstance(fight, boxer);
        fragmentManager = getSupportFragmentManager();
        // The round and finish steps each push a named back-stack entry, so Back pops to the
        // previous prediction screen instead of leaving the activity.
        fragmentManager.beginTransaction().addToBackStack("BoxerRoundFragment")
                .add(boxerRoundFragment, "BoxerRoundFragment")
                .replace(R.id.contain, boxerRoundFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The boxer argument is forwarded, not the boxer field. If the flow never reached
     * goToOpponentResult, opponent is null here.
     */
    public void goToPredictionFinish(Boxer boxer, String typeOfKo, int round) {
        this.typeOfKo = typeOfKo;
        PredictionFinishFragment predictionFinishFragment = PredictionFinishFragment.
                newInstance(fight, fightState, opponent, boxer, typeOfKo, round);
        fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().addToBackStack("PredictionFinishFragment")
                .add(predictionFinishFragment, "PredictionFinishFragment")
                .replace(R.id.contain, predictionFinishFragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "PredictionActivity onActivityResult");
        //FacebookFriends
        Fragment fragmentFacebookFriends = fragmentManager.findFragmentByTag("FacebookFriends");
        if (fragmentFacebookFriends != null){
            Log.i(TAG, "Es FacebookFriends");
            fragmentFacebookFriends.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already hold the handle; only this one's is cleared.
        if (mPredictionActivity == this) {
            mPredictionActivity = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    
}

/*
 * Drives the home screen: a highlighted fight card with a countdown and a prediction-state icon, a
 * two-tab pager of predictions and challenges, and buttons to the profile, ranking and challenge
 * screens. Each onResume covers the content with a spinner and starts three calls at once
 * (predictions, challenges, user info). They share the finishedRequest counter, and the success
 * that brings it to 3 shows the content and builds the pager through createTabs, which then reads
 * the stored achievements. predictionsFeed fills fightsList and binds the highlighted fight,
 * setting the fightState value that the click listeners read when tapped. The three feed calls and
 * the parameters call are sent again at once when they fail; the cancel call is not.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.HomeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.activity.RankingActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeCardsFragment;
import com.renlenix.combatespaceko.model.AchievementRealm;
import com.renlenix.combatespaceko.model.Challenge;
import com.renlenix.combatespaceko.model.Fight;
import com.renlenix.combatespaceko.model.Opponent;
import com.renlenix.combatespaceko.model.OpponentData;
import com.renlenix.combatespaceko.model.Parameter;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.util.DateUtil;
import com.renlenix.combatespaceko.util.HomeSlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing the challenge cards' delete listener lets those cards switch this screen between
 * the spinner and the content through onDelete.
 */
public class HomeFragment extends Fragment implements ChallengeCardsFragment.OnDeleteListener
{
    private static final String TAG = "HomeFragment";

    private Realm realm;
    private View rootView;
    private MyApplication myApplication;
    private ApiClient apiClient;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private LinearLayout homeLayout;
    private ImageView homeImageView;
    private ImageView logoImageView;

    private CountDownTimer countDownTimer;

    /**
     * Holds the last answer of userInformation; the same object is handed to MyApplication right
     * after it is stored.
     */
    private UserInfo userInfo;

    /**
     * Read by position in getPageTitle: index 0 names the predictions page and index 1 the
     * challenges page, matching the order in getItem.
     */
    private CharSequence[] titles = {"Predicciones", "Desafíos"};

    private ViewPager pager;
    private HomeSlidingTabLayout homeSlidingTabLayout;

    /**
     * Counts the feeds that have answered in the current load, out of three. onResume sets it to
     * 0, and each feed's success adds one, so the answer that makes it exactly 3 finishes the load
     * whatever the order of arrival.
     */
    private int finishedRequest;

    private LinearLayout highLightFightLayout;
    private ImageView boxer1ImageView;
    private TextView boxer1Name;
    private TextView boxer1Lastname;
    private ImageView boxer2ImageView;
    private TextView boxer2Name;
    private TextView boxer2Lastname;
    private TextView fightName;
    private TextView fightDate;
    private TextView fightTime;

    private ImageView actionImageView;
    private ImageView cancelImageView;
    private TextView secsUntilFight;
    private TextView minsUntilFight;
    private TextView hoursUntilFight;
    private TextView daysUntilFight;

    private ImageView noFightsImageView;
    private TextView noFightsTextView;

    /**
     * The fight flagged as highlight in the latest predictions feed. It stays null until such a
     * fight arrives, and the cancel, action and fight-card listeners read it when tapped.
     */
    private Fight highLightFight;
    /**
     * State of the highlighted fight's prediction as derived in predictionsFeed: 0 none, 1 only
     * mine, 2 only the opponent's, 3 both without a result, 4 result. It starts at 0 and changes
     * only when a highlight is bound, so a feed with no highlighted fight leaves the old value.
     */
    private int fightState;

    /**
     * Cleared and refilled by the feeds; the pager's pages are built from these same list objects
     * whenever getItem is called.
     */
    private ArrayList<Fight> fightsList = new ArrayList<>();
    private ArrayList<Challenge> challengesList = new ArrayList<>();

    /**
     * True once createTabs has run in the current load; onResume clears it so that every resume
     * builds the pager again.
     */
    private boolean tabsCreated;

    private List<AchievementRealm> achievementsDone;

    public HomeFragment()
    {
        // Required empty public constructor
    }

    /**
     * Returns a fragment with an empty argument bundle; nothing in this class reads the arguments.
     */
    public static HomeFragment newInstance()
    {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // The app-wide ApiClient is taken from MyApplication each time the view is built, and
        // every network call below goes through it.
        myApplication = ((MyApplication) getActivity().getApplicationContext());
        apiClient = myApplication.getApiClient();
        // One Realm instance for the fragment, closed in onDestroy: the view can be built again
        // before then. checkAchievements queries it after the feeds return.
        if (realm == null)
        {
            realm = Realm.getDefaultInstance();
        }

        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Tints the indeterminate spinner with the yellow color; MULTIPLY blends the color into
        // the drawable's own pixels rather than replacing them.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        homeLayout = (LinearLayout) rootView.findViewById(R.id.home_layout);
        homeImageView = (ImageView) rootView.findViewById(R.id.home_image_view);
        logoImageView = (ImageView) rootView.findViewById(R.id.logo_image_view);

        highLightFightLayout = (LinearLayout) rootView.findViewById(R.id.high_light_fight_layout);
        boxer1ImageView = (ImageView) rootView.findViewById(R.id.boxer1_image_view);
        boxer1Name = (TextView) rootView.findViewById(R.id.boxer1_name);
        boxer1Lastname = (TextView) rootView.findViewById(R.id.boxer1_lastname);
        boxer2ImageView = (ImageView) rootView.findViewById(R.id.boxer2_image_view);
        boxer2Name = (TextView) rootView.findViewById(R.id.boxer2_name);
        boxer2Lastname = (TextView) rootView.findViewById(R.id.boxer2_lastname);
        fightName = (TextView) rootView.findViewById(R.id.fight_name);
        fightDate = (TextView) rootView.findViewById(R.id.fight_date);
        fightTime = (TextView) rootView.findViewById(R.id.fight_time);
        actionImageView = (ImageView) rootView.findViewById(R.id.action_image_view);
        cancelImageView = (ImageView) rootView.findViewById(R.id.cancel_image_view);
        secsUntilFight = (TextView) rootView.findViewById(R.id.secs_until_fight);
        minsUntilFight = (TextView) rootView.findViewById(R.id.mins_until_fight);
        hoursUntilFight = (TextView) rootView.findViewById(R.id.hours_until_fight);
        daysUntilFight = (TextView) rootView.findViewById(R.id.days_until_fight);

        noFightsImageView = (ImageView) rootView.findViewById(R.id.no_fights_gradient);
        noFightsTextView = (TextView) rootView.findViewById(R.id.no_fights_text_view);

        pager = (ViewPager) rootView.findViewById(R.id.pager);
        homeSlidingTabLayout = (HomeSlidingTabLayout) rootView.findViewById(R.id.home_tabs);

        final LinearLayout goToGameplayLayout = (LinearLayout) rootView.findViewById(R.id.go_to_gameplay_layout);
        final ImageButton profileImageButton = (ImageButton) rootView.findViewById(R.id.profile_image_button);
        final ImageButton rankingImageButton = (ImageButton) rootView.findViewById(R.id.imageButton3);

        // Fetches the logo and background images each time the view is built, separately from the
        // three feeds that onResume starts.
        parameters();

        // Opens ChallengeActivity whatever the current tab or fight state; those two values are
        // only logged.
        goToGameplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String TAG = "HomeFragment";
                Log.i(TAG, "Pager item " + pager.getCurrentItem());
                Log.i(TAG, "fightState " + fightState);
                Intent intent = new Intent(getActivity(), ChallengeActivity.class);
                startActivity(intent);
            }
        });


        actionImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String TAG = "HomeFragment";

                // Only state 2 acts: the opponent side of the highlighted prediction is turned
                // into an Opponent and sent with the fight to PredictionActivity. Every other
                // state, including unknown values, does nothing.
                switch (fightState)
                {
                    case 0: // Quiero crear predicción
                        break;
                    case 1: // Quiero eliminar predicción
                        break;
                    case 2: // Opponent ha creado predicción
                        Log.i(TAG, "Responder predicción oponente");
                        OpponentData opponentData = highLightFight.getPrediction().getOpponent().getOpponentData();
                        // Integer.parseInt throws NumberFormatException when the level text is not
                        // a whole number, so the opponent data must carry a numeric level string.
                        Opponent opponent = new Opponent(opponentData.getImage(),
                                opponentData.getName(),
                                opponentData.getLastName(),
                                "",
                                Integer.parseInt(opponentData.getLevel()));
                        goToPredictionActivityWithOpponent(opponent);
                        break;
                    case 3: // Tanto yo como opponent hemos creado predicción pero no hay resultado todavía
                        break;
                    case 4: // Hay resultado
                        break;
                    default:break;
                }

            }

        });

        cancelImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String TAG = "HomeFragment";

                Log.i(TAG, "Cancelar predicción");

                progressLayout.setVisibility(LinearLayout.VISIBLE);
                homeLayout.setVisibility(LinearLayout.GONE);
                // The cancel icon is only made visible in state 2, when highLightFight has a
                // prediction. The spinner stays up until cancelPrediction gets a "successful"
                // or "generalError" body, or its call fails.
                cancelPrediction(myApplication.getCurrentUser().getTokenAuthorization().getToken(), highLightFight.getPrediction().getId());
            }

        });

        profileImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        rankingImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                startActivity(intent);
            }
        });


        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Each resume hides the content and the no-fights notice behind the spinner until all
        // three feeds have answered.
        progressLayout.setVisibility(LinearLayout.VISIBLE);
        homeLayout.setVisibility(LinearLayout.GONE);
        noFightsImageView.setVisibility(ImageView.GONE);
        noFightsTextView.setVisibility(TextView.GONE);

        // Starts a new load: no feed has answered yet, and the pager is marked to be built again
        // once all three have.
        finishedRequest = 0;
        tabsCreated = false;

        // The three calls run at once and may answer in any order. Each reads the token from the
        // current user, so MyApplication must hold a user with a token before the fragment
        // resumes.
        predictionsFeed(myApplication.getCurrentUser().getTokenAuthorization().getToken());
        challengesFeed(myApplication.getCurrentUser().getTokenAuthorization().getToken());
        userInformation(myApplication.getCurrentUser().getTokenAuthorization().getToken());
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The Realm opened in onCreateView is closed once the fragment itself goes away.
        // Cancelling the timer stops its onFinish from starting new feeds afterwards.
        realm.close();
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
        }
    }

    private void createTabs()
    {
        String TAG = "HomeFragment";
        Log.i(TAG, "createTabs");

        // The feeds may answer after the screen is gone.
        if (getActivity() == null)
        {
            return;
        }

        // The pages belong to this fragment, so they go with it.
        // tabsCreated keeps this from running twice within one load.
        HomeViewPagerAdapter homeViewPagerAdapter = new HomeViewPagerAdapter(getChildFragmentManager());
        // A new adapter is set on each load, so the pager asks getItem for its pages again and
        // they come from the lists as just refilled.
        pager.setAdapter(homeViewPagerAdapter);

        // setTabcolor is called through the class rather than this layout instance, so the black
        // tab color is not tied to homeSlidingTabLayout alone.
        HomeSlidingTabLayout.setTabcolor(Color.BLACK);
        homeSlidingTabLayout.setDistributeEvenly(true);
        homeSlidingTabLayout.setViewPager(pager);

        // HomeActivity.tabSelection carries the last chosen tab across loads: it is restored here,
        // and the listener below writes every newly selected page back into it.
        pager.setCurrentItem(HomeActivity.tabSelection);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HomeActivity.tabSelection = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabsCreated = true;
        // Reached only after all three feeds have answered, because createTabs is called only when
        // finishedRequest hits 3.
        checkAchievements();
    }

    /**
     * Builds the two pages on request. FragmentStatePagerAdapter may drop a page's fragment when
     * it leaves view and call getItem again later, which then reads the lists as they stand at
     * that moment.
     */
    private class HomeViewPagerAdapter extends FragmentStatePagerAdapter
    {
        public HomeViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            String TAG = "HomeFragment";
            Fragment fragment;

            switch(position)
            {
                case 0:
                    Log.i(TAG, "HomePredictionsFragment.create(fightsList)");
                    fragment = HomePredictionsFragment.create(fightsList);
                    break;
                case 1:
                    Log.i(TAG, "HomeChallengeFragment.create(challengesList)");
                    fragment = HomeChallengeFragment.create(challengesList);
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Indexes titles directly, so it relies on getCount matching the array's two entries.
            return titles[position];
        }

        @Override
        public int getCount()
        {
            return 2;
        }
    }

    /**
     * Starts PredictionActivity with the highlighted fight and the given opponent, each wrapped by
     * Parceler under the keys fight and opponent. highLightFight must already be bound by
     * predictionsFeed.
     */
    public void goToPredictionActivityWithOpponent(Opponent opponent)
    {
        Intent intent = new Intent(getActivity(), PredictionActivity.class);

        Bundle extras = new Bundle();
        extras.putParcelable("fight", Parcels.wrap(highLightFight));
        extras.putParcelable("opponent", Parcels.wrap(opponent));
        intent.putExtras(extras);

        startActivity(intent);
    }

    /**
     * Copies every stored AchievementRealm into achievementsDone and logs the ones whose isShown
     * flag is false; nothing is displayed from here.
     */
    private void checkAchievements()
    {
        String TAG = "HomeFragment";

        // Check if there is a new achievement
        Log.i(TAG, "Check if there is a new achievement");
        // Query all locally unlocked achievements
        Log.i(TAG, "Consultar achievements");
        // The list is created lazily, and filled anew with the stored AchievementRealms on each
        // call.
        if (achievementsDone == null)
        {
            achievementsDone = new ArrayList<>();
        }
        achievementsDone.clear();
        // The query uses the Realm opened in onCreateView, and a Realm instance may only be used
        // on the thread that opened it. Retrofit on Android delivers these callbacks on the main
        // thread, the same thread that built the view.
        RealmQuery<AchievementRealm> query = realm.where(AchievementRealm.class);
        RealmResults<AchievementRealm> achievementsRealmResults = query.findAll();
        for (AchievementRealm achievementRealm : achievementsRealmResults)
        {
            Log.i(TAG, "Logro " + achievementRealm.getId() + " " + achievementRealm.getName());
            achievementsDone.add(achievementRealm);
        }
        Log.i(TAG, "Logros locales desbloqueados " + achievementsDone.size());
        // With no stored achievements the loop is skipped and only a count of 0 is logged.
        if (achievementsDone.size() > 0)
        {
            for (AchievementRealm achievementRealm : achievementsDone)
            {
                // Check if there is one achievement which has not been shown
                if (achievementRealm.isShown() == false)
                {
                    Log.i(TAG, "Logro " + achievementRealm.getId() + " " + achievementRealm.getName() + " por mostrar");
                }
            }
        }
    }


    /**
     * Fetches the server parameters and treats two of them as image URLs by position: entry 0 goes
     * into the logo, entry 1 into the background with a local placeholder. A non-2xx answer or a
     * network error sends the same request again at once, with no delay or limit.
     */
    private void parameters()
    {
        final String TAG = "HomeFragment";
        Call<List<Parameter>> call = apiClient.parameters();
        call.enqueue(new Callback<List<Parameter>>()
        {
            @Override
            public void onResponse(Call<List<Parameter>> call, Response<List<Parameter>> response)
            {
                // The answer may come after the screen is gone.
                if (getActivity() == null)
                {
                    return;
                }
                if (response.isSuccessful())
                {
                    Log.i(TAG, "Éxito parameters");

                    for (Parameter parameter : response.body())
                    {
                        Log.d(TAG, "Parameter " + parameter.getName());
                        Log.d(TAG, "Parameter " + parameter.getValue());

                    }

                    // Meaning comes from position alone, so the list needs at least two entries;
                    // with fewer, get(1) throws IndexOutOfBoundsException inside the callback.
                    Picasso.with(getActivity()).load(response.body().get(0).getValue()).into(logoImageView);
                    Picasso.with(getActivity()).load(response.body().get(1).getValue()).placeholder(R.drawable.backgroundhome).into(homeImageView);

                }
                else
                {
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso parameters " + statusCode + " " + errorBody);
                    parameters();
                }
            }

            @Override
            public void onFailure(Call<List<Parameter>> call, Throwable t)
            {
                Log.i(TAG, "onFailure parameters " + t.getMessage());
                // onFailure has no activity check, so the retry is sent even after the fragment is
                // detached. The null check in onResponse then ends the loop on the next answer
                // that arrives.
                parameters();
            }
        });
    }

    /**
     * Fetches the fights for the token, parses the raw body with Gson into a list of Fight, and
     * refills fightsList. Every fight flagged as highlight is bound to the top card, so with
     * several the last one wins. A non-2xx answer or a network error sends the call again with the
     * same token and does not count toward finishedRequest.
     */
    private void predictionsFeed(final String tokenAuthorization)
    {
        final String TAG = "HomeFragment";
        Call<ResponseBody> call = apiClient.predictionsFeed(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    Log.i(TAG, "Éxito predictionsFeed");

                    // Cleared before parsing, so a parse or binding failure leaves only the fights
                    // added before the exception.
                    fightsList.clear();

                    try
                    {
                        // string() reads the whole body once. A null body throws here and lands in
                        // the catch, which shows the no-fights notice.
                        String predictionsFeedResponse = response.body().string();
                        // TypeToken keeps the List<Fight> element type at runtime, which Gson
                        // needs to build Fight objects instead of generic maps.
                        Type type = new TypeToken<List<Fight>>(){}.getType();
                        List<Fight> fight = new Gson().fromJson(predictionsFeedResponse, type);
                        // An empty array adds nothing, binds no highlight and shows no notice, so
                        // the top card keeps whatever an earlier load put there.
                        for (Fight currentFight : fight)
                        {
                            fightsList.add(currentFight);

                            if (currentFight.isHighLight())
                            {
                                highLightFight = currentFight;
                                // Picasso shows the yellow empty-user image while loading and
                                // again if the load fails.
                                Picasso.with(getActivity()).load(highLightFight.getBoxerOne().getLargeImage()).placeholder(R.drawable.empty_user_yellow).error(R.drawable.empty_user_yellow).into(boxer1ImageView);
                                // toUpperCase throws on a null name, which ends the loop and shows
                                // the no-fights notice through the catch below.
                                boxer1Name.setText(highLightFight.getBoxerOne().getName().toUpperCase());
                                boxer1Lastname.setText(highLightFight.getBoxerOne().getLastName().toUpperCase());
                                Picasso.with(getActivity()).load(highLightFight.getBoxerTwo().getLargeImage()).placeholder(R.drawable.empty_user_yellow).error(R.drawable.empty_user_yellow).into(boxer2ImageView);
                                boxer2Name.setText(highLightFight.getBoxerTwo().getName().toUpperCase());
                                boxer2Lastname.setText(highLightFight.getBoxerTwo().getLastName().toUpperCase());
                                fightName.setText(highLightFight.getFightName());


                                DateUtil dateUtil = new DateUtil();
                                String actualDate = dateUtil.getActualDate();
                                // Drops the last character and puts a space in place of the T: a
                                // value ending in T21:30:00Z becomes one ending in 21:30:00, which
                                // is compared with getActualDate's value.
                                String compareDate = highLightFight.getDate().substring(0, highLightFight.getDate().length() - 1).replace("T", " ");
                                Log.i(TAG, "Actual date " + actualDate);
                                Log.i(TAG, "Fight date " + compareDate);
                                // The difference is in milliseconds and sets the length of the
                                // countdown below; zero or less means no timer starts.
                                long timeLeft = dateUtil.getTimeUntilFight(actualDate, compareDate, TimeUnit.MILLISECONDS);
                                fightDate.setText(dateUtil.getFightDayMonthYear(highLightFight.getDate()));
                                // Takes the text between the T and the last colon and appends HS,
                                // so a value ending in T21:30:00Z shows 21:30HS. currentFight is
                                // the same object as highLightFight here.
                                fightTime.setText(currentFight.getDate().substring(currentFight.getDate().indexOf("T") + 1, currentFight.getDate().lastIndexOf(":")) + "HS");

                                // The branches below pick fightState and the icons from which
                                // sides of the prediction exist. A prediction with neither side
                                // filled matches none of them and leaves fightState and the icons
                                // as they were.
                                if (highLightFight.getPrediction() == null)
                                {
                                    Log.i(TAG, highLightFight.getFightName() + " no hay");
                                    fightState = 0;
                                    // Para crear predicción, mostrar el ícono del guante
                                    actionImageView.setVisibility(ImageView.VISIBLE);
                                    cancelImageView.setVisibility(ImageView.GONE);
                                    Glide.with(getActivity()).load(R.drawable.big_yellow_glove).into(actionImageView);
                                }
                                else if (highLightFight.getPrediction() != null)
                                {
                                    if (highLightFight.getPrediction().getYou() == null)
                                    {
                                        if (highLightFight.getPrediction().getOpponent() != null)
                                        {
                                            Log.i(TAG, highLightFight.getFightName() + " oponente creó");
                                            fightState = 2;
                                            // Para aceptar predicción del oponente, mostrar el ícono del guante
                                            actionImageView.setVisibility(ImageView.VISIBLE);
                                            cancelImageView.setVisibility(ImageView.VISIBLE);
                                            Glide.with(getActivity()).load(R.drawable.yellow_glove).into(actionImageView);
                                            Glide.with(getActivity()).load(R.drawable.yellow_close).into(cancelImageView);
                                        }
                                    }
                                    else if (highLightFight.getPrediction().getYou() != null)
                                    {
                                        // The opponent side always says who the opponent is; its
                                        // boxer stays null until the opponent has answered.
                                        if (highLightFight.getPrediction().getOpponent().getBoxerId() == null)
                                        {
                                            Log.i(TAG, highLightFight.getFightName() + " yo creé");
                                            fightState = 1;
                                            // Para eliminar predicción, mostrar el ícono equis
                                            actionImageView.setVisibility(ImageView.VISIBLE);
                                            cancelImageView.setVisibility(ImageView.GONE);
                                            Glide.with(getActivity()).load(R.drawable.yellow_close).into(actionImageView);
                                        }
                                        else if (highLightFight.getPrediction().getOpponent().getBoxerId() != null)
                                        {
                                            // Both sides have predicted, so the winner flags decide
                                            // between state 4 (result shown) and state 3
                                            // (waiting). If neither flag-based branch matches, the
                                            // state is left unchanged.
                                            boolean youWon = highLightFight.getPrediction().getYou().isWinner();
                                            boolean opponentWon = highLightFight.getPrediction().getOpponent().isWinner();
                                            if (youWon && !opponentWon)
                                            {
                                                Log.i(TAG, highLightFight.getFightName() + " resultado, yo gané");
                                                fightState = 4;
                                                // Para mostrar resultado, mostrar el ícono del tick
                                                actionImageView.setVisibility(ImageView.VISIBLE);
                                                cancelImageView.setVisibility(ImageView.GONE);
                                                Glide.with(getActivity()).load(R.drawable.yellow_check).into(actionImageView);
                                            }
                                            else if (!youWon && opponentWon)
                                            {
                                                Log.i(TAG, highLightFight.getFightName() + " resultado, oponente ganó");
                                                fightState = 4;
                                                // Para mostrar resultado, mostrar el ícono del tick
                                                actionImageView.setVisibility(ImageView.VISIBLE);
                                                cancelImageView.setVisibility(ImageView.GONE);
                                                Glide.with(getActivity()).load(R.drawable.yellow_check).into(actionImageView);
                                            }
                                            else if (!youWon)
                                            {
                                                // Only reached with both flags false; both flags
                                                // true fails all three tests and sets nothing.
                                                Log.i(TAG, highLightFight.getFightName() + " ambos");
                                                fightState = 3;
                                                actionImageView.setVisibility(ImageView.VISIBLE);
                                                cancelImageView.setVisibility(ImageView.GONE);
                                                Glide.with(getActivity()).load(R.drawable.yellow_check).into(actionImageView);
                                            }
                                        }
                                    }
                                }

                                // Each load counts down to the highlighted fight it binds, so the
                                // running timer gives way to a new one. A fight already under way
                                // has nothing left to count.
                                if (countDownTimer != null)
                                {
                                    countDownTimer.cancel();
                                }
                                if (timeLeft > 0)
                                {
                                    // Created here, in a main-thread callback, with a one-second
                                    // interval, so onTick runs on the main thread and can set the
                                    // text views directly.
                                    countDownTimer = new CountDownTimer(timeLeft, 1000)
                                    {
                                        @SuppressLint("SetTextI18n")
                                        @Override
                                        public void onTick(long millisUntilFinished)
                                        {
                                            // Each tick splits the remaining time into fields:
                                            // 90061000 ms gives 1 second, 1 minute (90061000 /
                                            // 60000 = 1501, mod 60), 1 hour (25 mod 24) and 1 day.
                                            secsUntilFight.setText("" + (int) ((millisUntilFinished/1000) % 60));

                                            minsUntilFight.setText("" + (int) ((millisUntilFinished/(1000*60)) % 60));

                                            hoursUntilFight.setText("" + (int) ((millisUntilFinished/(1000*60*60)) % 24));

                                            // Days are taken modulo 360, so a wait of 360 days
                                            // shows 0 days.
                                            daysUntilFight.setText("" + (int) ((millisUntilFinished/(1000*60*60*24)) % 360));
                                        }

                                        @Override
                                        public void onFinish()
                                        {
                                            // At zero the predictions and challenges feeds are
                                            // fetched again, but not userInformation, and
                                            // finishedRequest is not reset. These answers
                                            // therefore push the count past 3, neither hiding the
                                            // spinner nor rebuilding the pager; only the lists and
                                            // the top card are refreshed.
                                            predictionsFeed(myApplication.getCurrentUser().getTokenAuthorization().getToken());
                                            challengesFeed(myApplication.getCurrentUser().getTokenAuthorization().getToken());
                                        }
                                    }.start();
                                }

                                // A new listener is set each time a highlight is bound and reads
                                // fightState when tapped. Only state 0 acts, opening
                                // PredictionActivity with the fight and no opponent.
                                highLightFightLayout.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        switch (fightState)
                                        {
                                            case 0: // Quiero crear predicción
                                                Intent intent = new Intent(getActivity(), PredictionActivity.class);
                                                Bundle extras = new Bundle();
                                                extras.putParcelable("fight", Parcels.wrap(highLightFight));
                                                intent.putExtras(extras);
                                                startActivity(intent);
                                                break;
                                            case 1: // Quiero eliminar predicción
                                                break;
                                            case 2: // Opponent ha creado predicción
                                                break;
                                            case 3: // Tanto yo como opponent hemos creado predicción pero no hay resultado todavía
                                                break;
                                            case 4: // Hay resultado
                                                break;
                                            default:break;
                                        }
                                    }
                                }); // End setOnClickListener
                            } // End if
                        } // End for
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        // Any exception while parsing or binding, including a null field in a
                        // fight, shows the no-fights notice; the finally block still counts the
                        // answer.
                        noFightsImageView.setVisibility(ImageView.VISIBLE);
                        noFightsTextView.setVisibility(TextView.VISIBLE);
                    }
                    finally
                    {
                        // Counted in finally so that a bad body still completes the load;
                        // otherwise the spinner would stay up for good.
                        finishedRequest++;
                        // The answer that brings the count to exactly 3 hides the spinner and
                        // builds the pager; the other two feeds repeat this same block.
                        if (finishedRequest == 3)
                        {
                            Log.i(TAG, "Predictions Feed finished without active request");
                            try
                            {
                                progressLayout.setVisibility(LinearLayout.GONE);
                                homeLayout.setVisibility(LinearLayout.VISIBLE);
                            }
                            catch (Exception e)
                            {
                                Log.i(TAG, "No pudo cerrar el dialogo despues de cargar predicciones");
                            }
                            if (!tabsCreated)
                            {
                                createTabs();
                            }

                        }
                    }
                }
                else
                {
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso predictionsFeed " + statusCode + " " + errorBody);
                    predictionsFeed(tokenAuthorization);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.i(TAG, "onFailure predictionsFeed " + t.getMessage());
                predictionsFeed(tokenAuthorization);
            }
        });
    }

    /**
     * Fetches the challenges for the token, refills challengesList and counts toward
     * finishedRequest like the other feeds. It has no try block, and any non-2xx answer or network
     * error sends the call again at once.
     */
    private void challengesFeed(final String tokenAuthorization)
    {
        final String TAG = "HomeFragment";
        Call<List<Challenge>> call = apiClient.challengesFeed(tokenAuthorization);
        call.enqueue(new Callback<List<Challenge>>()
        {
            @Override
            public void onResponse(Call<List<Challenge>> call, Response<List<Challenge>> response)
            {
                if (response.isSuccessful())
                {
                    Log.i(TAG, "Éxito challengesFeed");

                    challengesList.clear();

                    for (Challenge challenge : response.body())
                    {
                        // The log line reads each challenge's opponent, so every challenge in the
                        // body needs one.
                        Log.d(TAG, "Challenge " + challenge.getOpponent().getCoinsWon());
                        challengesList.add(challenge);
                    }

                    // Counted only on success; failed answers retry below without counting.
                    finishedRequest++;
                    if (finishedRequest == 3)
                    {
                        Log.i(TAG, "Challenges Feed finished without active request");
                        try
                        {
                            progressLayout.setVisibility(LinearLayout.GONE);
                            homeLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                        catch (Exception e)
                        {
                            Log.i(TAG, "No pudo cerrar el dialogo despues de cargar predicciones");
                        }
                        if (!tabsCreated)
                        {
                            createTabs();
                        }
                    }
                }
                else
                {
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso challengesFeed " + statusCode + " " + errorBody);
                    challengesFeed(tokenAuthorization);
                }
            }

            @Override
            public void onFailure(Call<List<Challenge>> call, Throwable t)
            {
                Log.i(TAG, "onFailure challengesFeed " + t.getMessage());
                challengesFeed(tokenAuthorization);
            }
        });
    }

    /**
     * Fetches the user's info, stores it in userInfo and in MyApplication, then counts toward
     * finishedRequest. Failed answers are sent again with the same token.
     */
    private void userInformation(final String tokenAuthorization)
    {
        final String TAG = "HomeFragment";
        Call<UserInfo> call = apiClient.userInformation(tokenAuthorization);
        call.enqueue(new Callback<UserInfo>()
        {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response)
            {
                if (response.isSuccessful())
                {
                    Log.i(TAG, "Éxito userInformation");

                    userInfo = response.body();
                    myApplication.setUserInfo(userInfo);

                    finishedRequest++;
                    if (finishedRequest == 3)
                    {
                        Log.i(TAG, "userInformation finished without active request");
                        try
                        {
                            progressLayout.setVisibility(LinearLayout.GONE);
                            homeLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                        catch (Exception e)
                        {
                            Log.i(TAG, "No pudo cerrar el dialogo despues de cargar predicciones");
                        }
                        if (!tabsCreated)
                        {
                            createTabs();
                        }
                    }
                }
                else
                {
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso userInformation " + statusCode + " " + errorBody);
                    userInformation(tokenAuthorization);
                }
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t)
            {
                Log.i(TAG, "onFailure userInformation " + t.getMessage());
                userInformation(tokenAuthorization);
            }
        });
    }

    /**
     * Sends the cancel request for the prediction id that the cancel click takes from the
     * highlighted fight. Unlike the feeds, no outcome of this call is retried.
     */
    private void cancelPrediction(final String tokenAuthorization, String predictionId)
    {
        final String TAG = "HomeFragment";

        Call<ResponseBody> call = apiClient.cancelPrediction(tokenAuthorization, predictionId);
        call.enqueue(new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                if (response.isSuccessful())
                {
                    try
                    {
                        String cancelPredictionResponse = response.body().string();
                        Log.i(TAG, "Éxito cancelPrediction");
                        // The response body is matched by substring. "generalError" is a failure:
                        // the content shows again as it was. "successful" hides the spinner and
                        // returns home. Any other body leaves the spinner showing.
                        if (cancelPredictionResponse.contains("generalError"))
                        {
                            Log.i(TAG, "Éxito cancelPrediction generalError");
                            progressLayout.setVisibility(LinearLayout.GONE);
                            homeLayout.setVisibility(LinearLayout.VISIBLE);
                        }
                        else if (cancelPredictionResponse.contains("successful"))
                        {
                            Log.i(TAG, "Éxito cancelPrediction successful");
                            progressLayout.setVisibility(LinearLayout.GONE);
                            homeLayout.setVisibility(LinearLayout.VISIBLE);
                            // goHome is reached through the static HomeActivity.mHomeActivity
                            // reference, so that activity must be alive when this answer arrives.
                            HomeActivity.mHomeActivity.goHome();
                        }
                    }
                    catch (IOException e)
                    {
                        // Reading the body can fail with IOException; the content is then shown
                        // again, as after a generalError.
                        e.printStackTrace();
                        progressLayout.setVisibility(LinearLayout.GONE);
                        homeLayout.setVisibility(LinearLayout.VISIBLE);
                    }
                }
                else
                {
                    // A non-2xx response here is only logged and not retried. The spinner shown by
                    // the cancel click gives way to the content again.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso cancelPrediction " + statusCode + " " + errorBody);
                    progressLayout.setVisibility(LinearLayout.GONE);
                    homeLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                // A network failure is only logged, and the content shown again in place of the
                // progress layout set by the cancel click.
                Log.i(TAG, "onFailure cancelPrediction " + t.getMessage());
                progressLayout.setVisibility(LinearLayout.GONE);
                homeLayout.setVisibility(LinearLayout.VISIBLE);
            }
        });
    }

    @Override
    public void onDelete(boolean play)
    {
        if (play)
        {
            progressLayout.setVisibility(LinearLayout.VISIBLE);
            homeLayout.setVisibility(LinearLayout.GONE);
        }
        else
        {
            progressLayout.setVisibility(LinearLayout.GONE);
            homeLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

}

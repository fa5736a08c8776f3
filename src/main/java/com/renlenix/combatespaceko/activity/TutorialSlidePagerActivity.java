/*
 * Runs a four-page swipeable tutorial and, when the user finishes or leaves it, marks the stored
 * user's tutorial flag false in Realm, puts the converted user into the application object and
 * reports the end to the server. onCreate loads the user record, builds the pager and installs a
 * scroll listener. That listener and onExit both run the same sequence: a Realm transaction, then
 * setUser, then tutorialEnded. The asynchronous callback of tutorialEnded is what closes the
 * activity. The Realm instance opened in onCreate is shared by both paths and closed in onDestroy.
 */
package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.animations.DepthPageTransformer;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.fragments.tutorial.TutorialSlidePageFragment;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserRealm;
import com.renlenix.combatespaceko.util.RealmCastTo;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TutorialSlidePagerActivity extends FragmentActivity implements TutorialSlidePageFragment.ExitLayoutListener {
    /**
     * Page count returned by the adapter; the hard-coded 3 in the scroll listener is the last
     * index of these four pages.
     */
    private static final int NUM_PAGES = 4;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;

    private User user;

    private MyApplication myApplication;

    private Realm realm;
    private UserRealm userRealm;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;

    private ApiClient apiClient;
    private static final String TAG = "TutorialSlidePager";

    /**
     * Set true by a scroll callback at position 3; a later callback still at position 3 then ends
     * the tutorial.
     */
    private boolean lastScreen;
    private RealmConfiguration realmConfiguration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tutorial_slide);

        myApplication = (MyApplication) getApplicationContext();
        apiClient = myApplication.getApiClient();

        // Held for the activity's whole life because both completion paths write through it;
        // closed in onDestroy.
        realm = Realm.getDefaultInstance();

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Multiplies the spinner's drawable by the yellow colour so the progress shown during the
        // end request is tinted.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorYellow), android.graphics.PorterDuff.Mode.MULTIPLY);

        RealmQuery<UserRealm> query = realm.where(UserRealm.class);
        RealmResults<UserRealm> playersRealmResults = query.findAll();

        // Each result is assigned in turn, so userRealm ends as the last record returned; with no
        // records it stays null.
        for (UserRealm userRealm : playersRealmResults) {
            Log.i(TAG, "Tutorial " + userRealm.isTutorial());
            this.userRealm = userRealm;
        }

        lastScreen = false;

        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new TutorialSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The true argument draws pages in reverse order, which the depth transformer relies on to
        // stack the incoming page correctly.
        mPager.setPageTransformer(true, new DepthPageTransformer());


        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                // Rebuilds the options menu on every page change.
                invalidateOptionsMenu();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Scrolling again while already on the last page ends the tutorial
                if (position == 3 & lastScreen) {
                    // The flag change, the write-back with copyToRealmOrUpdate and the conversion
                    // to User all happen inside one transaction, so the converted user already
                    // carries the updated flag.
                    realm.beginTransaction();
                    userRealm.setTutorial(false);
                    realm.copyToRealmOrUpdate(userRealm);
                    RealmCastTo realmCastTo = new RealmCastTo();
                    user = realmCastTo.RealmToUser(userRealm);
                    realm.commitTransaction();

                    // setUser must come before the request because the token is read back through
                    // getCurrentUser.
                    myApplication.setUser(user);
                    // Hides the pager and shows the spinner while the request is pending; the
                    // activity closes from the callback.
                    progressLayout.setVisibility(View.VISIBLE);
                    mPager.setVisibility(View.GONE);
                    tutorialEnded(myApplication.getCurrentUser().getTokenAuthorization().getToken());

                }

                // The flag is updated after the check, so the first callback on page 3 only arms
                // it. For example, swiping onto page 3 sets it true, and a further callback
                // reporting position 3 triggers the end.
                if (position == 3) {
                    lastScreen = true;
                } else {
                    lastScreen = false;
                }
            }
        });
    }

    @Override
    public void onExit() {
        // Same completion sequence as the scroll path, without switching to the progress view.
        realm.beginTransaction();
        userRealm.setTutorial(false);
        realm.copyToRealmOrUpdate(userRealm);
        RealmCastTo realmCastTo = new RealmCastTo();
        user = realmCastTo.RealmToUser(userRealm);
        realm.commitTransaction();

        myApplication.setUser(user);
        tutorialEnded(myApplication.getCurrentUser().getTokenAuthorization().getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm instance obtained in onCreate.
        realm.close();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with Calligraphy so its font handling applies to views inflated
        // in this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds each page on demand from its index; the state adapter may destroy off-screen
     * fragments and recreate them later through getItem.
     */
    private class TutorialSlidePagerAdapter extends FragmentStatePagerAdapter {
        public TutorialSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return TutorialSlidePageFragment.create(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }

    /**
     * Every outcome finishes the activity except one: a successful response whose body contains
     * neither "generalError" nor "successful". In that case the activity stays open.
     */
    private void tutorialEnded(String tokenAuthorization) {
        // Sends the auth token. enqueue runs the request off the main thread and delivers the
        // result to the callback below.
        Call<ResponseBody> call = apiClient.tutorialEnded(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is stored as a string. An
                        // IOException while reading still finishes the activity.
                        String tutorialEndedResponse = response.body().string();
                        Log.i(TAG, "Éxito tutorialEnded " + response.raw());

                        // "generalError" is checked before "successful", so a body containing both
                        // takes the first branch; both branches finish.
                        if (tutorialEndedResponse.contains("generalError")) {
                            Log.i(TAG, "Éxito tutorialEnded generalError");
                            finish();
                        } else if (tutorialEndedResponse.contains("successful")) {
                            finish();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        finish();
                    }
                } else {
                    // Non-2xx response: the status code and error body are logged and the activity
                    // closes.
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso tutorialEnded " + statusCode + " " + errorBody);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when no HTTP response arrives, for example on a network error; the
                // activity still closes.
                Log.i(TAG, "Fracaso tutorialEnded " + t.getMessage());
                finish();
            }
        });
    }
}

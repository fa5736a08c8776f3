/*
 * Settings screen: a sound toggle stored in the application object, about and privacy dialogs, a
 * tutorial replay, and sign-out. Sign-out removes one stored login identifier from the "register"
 * preferences, chosen in the order email, Facebook, Twitter, and logs out of the matching SDK. It
 * then calls the server logout with the current user's token. Only a successful response whose
 * body contains "successful" and not "generalError" restarts the app at MainActivity in a new
 * task. A Realm instance opened in onCreate is held for the activity's life and closed in
 * onDestroy.
 */
package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.AboutUsDialog;
import com.renlenix.combatespaceko.dialogs.PrivacyPolicyDialog;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserRealm;
import com.facebook.login.LoginManager;
import com.twitter.sdk.android.Twitter;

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

public class SettingsActivity extends AppCompatActivity {

    private static final String TAG = "SettingsActivity";
    public static SettingsActivity mSettingsActivity;

    private ApiClient apiClient;
    private MyApplication myApplication;
    private User user;
    /**
     * Holds the last UserRealm row the query returns and stays null when there are none; its
     * tutorial flag is only logged.
     */
    private UserRealm userRealm;
    private Realm realm;
    private RealmConfiguration realmConfiguration;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private LinearLayout settingsLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mSettingsActivity = this;

        myApplication = (MyApplication) getApplicationContext();
        apiClient = myApplication.getApiClient();

        // getDefaultInstance must be paired with the realm.close() call in onDestroy, or the Realm
        // instance stays open.
        realm = Realm.getDefaultInstance();
        RealmQuery<UserRealm> query = realm.where(UserRealm.class);
        RealmResults<UserRealm> playersRealmResults = query.findAll();
        // Each row's tutorial flag is logged and the field is overwritten on every pass. With
        // three rows, it ends up holding the third.
        for (UserRealm userRealm: playersRealmResults) {
            Log.i(TAG, "Tutorial " + userRealm.isTutorial());
            this.userRealm = userRealm;
        }

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);

        LinearLayout goBackLayout = (LinearLayout) findViewById(R.id.go_back_layout);
        Switch soundSwitch = (Switch) findViewById(R.id.sound_switch);
        // The switch state is set before its listener is attached, so this initial setChecked does
        // not call setSound.
        if (myApplication.isSound()){
            soundSwitch.setChecked(true);
        } else {
            soundSwitch.setChecked(false);
        }
        LinearLayout usLayout = (LinearLayout) findViewById(R.id.us_layout);
        LinearLayout privacyLayout = (LinearLayout) findViewById(R.id.privacy_layout);
        LinearLayout tutorialLayout = (LinearLayout) findViewById(R.id.tutorial_layout);
        LinearLayout signOutLayout = (LinearLayout) findViewById(R.id.sign_out_layout);

        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each toggle writes the new state straight to the application object; nothing is saved
        // here.
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    myApplication.setSound(true);
                } else {
                    myApplication.setSound(false);
                }
            }
        });

        usLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutUsDialog aboutUsDialog = AboutUsDialog.newInstance();
                aboutUsDialog.show(getSupportFragmentManager(), "about_us");
            }
        });

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
                privacyPolicyDialog.show(getSupportFragmentManager(), "privacy_policy");
            }
        });

        tutorialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SettingsActivity.this, TutorialSlidePagerActivity.class);
                startActivity(intent);
            }
        });

        signOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Settings are hidden behind the progress view until logout completes. Every
                // failure path below restores them.
                progressLayout.setVisibility(View.VISIBLE);
                settingsLayout.setVisibility(View.GONE);

                // The "register" preferences hold at most the three login identifiers read below,
                // each defaulting to "" when absent.
                SharedPreferences sharedPreferences = getSharedPreferences("register", Context.MODE_PRIVATE);
                String email = sharedPreferences.getString("email", "");
                Log.i(TAG, "email guardado es " + email);
                String facebookUserId = sharedPreferences.getString("facebookUserId", "");
                Log.i(TAG, "facebookUserId guardado es " + facebookUserId);
                String twitterUserId = sharedPreferences.getString("twitterUserId", "");
                Log.i(TAG, "twitterUserId guardado es " + twitterUserId);

                // Only the first non-empty identifier is cleared. If both email and facebookUserId
                // are stored, only email is removed and the Facebook SDK is not logged out. When
                // all three are empty, nothing is cleared locally, but the server logout still
                // runs.
                if (!email.equals("")){
                    Log.i(TAG, "Registro con email");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("email");
                    // apply writes asynchronously, but the in-memory preferences reflect the
                    // removal right away.
                    editor.apply();
                } else if (!facebookUserId.equals("")){
                    Log.i(TAG, "Registro con facebook");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("facebookUserId");
                    editor.apply();
                    LoginManager.getInstance().logOut();
                } else if (!twitterUserId.equals("")){
                    Log.i(TAG, "Registro con twitter");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.remove("twitterUserId");
                    editor.apply();
                    Twitter.getSessionManager().clearActiveSession();
                    Twitter.logOut();
                }
                // Local credentials are already gone before this request, so they stay removed
                // even if the server logout fails and the settings view comes back.
                logout(myApplication.getCurrentUser().getTokenAuthorization().getToken());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
        // A newer instance may already hold the handle; only this one's is cleared.
        if (mSettingsActivity == this) {
            mSettingsActivity = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The request is enqueued, and Retrofit on Android delivers the callbacks on the main thread,
     * which lets them change view visibility directly.
     */
    private void logout(String tokenAuthorization) {
        Call<ResponseBody> call = apiClient.logout(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    String logoutResponse;
                    try {
                        // string() reads and closes the whole body. A read failure throws
                        // IOException, which the catch below handles by restoring the settings
                        // view.
                        logoutResponse = response.body().string();
                        Log.i(TAG, "Éxito logout " + response.raw());
                        // "generalError" is checked first, so a body containing both words counts
                        // as an error. It and a body with neither word restore the settings view.
                        if (logoutResponse.contains("generalError")){
                            Log.i(TAG, "Éxito logout generalError");
                            progressLayout.setVisibility(View.GONE);
                            settingsLayout.setVisibility(View.VISIBLE);
                        } else if (logoutResponse.contains("successful")){
                            Intent intent = new Intent(SettingsActivity.this, MainActivity.class);
                            // The new MainActivity starts in a cleared task. HomeActivity, while
                            // it is there, is finished through its static handle so it is not left
                            // behind, and this activity finishes too.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (HomeActivity.mHomeActivity != null) {
                                HomeActivity.mHomeActivity.finish();
                            }
                            finish();
                            startActivity(intent);
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            settingsLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        settingsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The error body is only logged through its toString and is never read.
                    int responseCode = response.code();
                    ResponseBody responseBody = response.errorBody();
                    Log.i(TAG, "Fracaso logout " + responseCode + " " + responseBody);
                    progressLayout.setVisibility(View.GONE);
                    settingsLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure logout " + t.getMessage());
                progressLayout.setVisibility(View.GONE);
                settingsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

}

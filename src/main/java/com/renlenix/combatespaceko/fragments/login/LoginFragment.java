/*
 * Shows the login screen and signs a player in, either by going straight to home when shared
 * preferences already hold a saved email, Facebook id or Twitter id, or by running a Facebook or
 * Twitter SDK login. Each social login gathers the user's id, names, picture and email, then posts
 * them to a register endpoint through ApiClient; an answer saying the user already exists is
 * passed on to the matching login endpoint. A successful register or login saves the provider id
 * in preferences, stores a UserRealm with a Bearer token in Realm, sets the current User on
 * MyApplication, and sends the Firebase device token before going home. The progress layout and
 * the login layout are always flipped as a pair: progress while a request runs, login buttons
 * again when it fails. SDK login results reach the callbacks registered here only through
 * onActivityResult.
 */
package com.renlenix.combatespaceko.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserRealm;
import com.renlenix.combatespaceko.util.RealmCastTo;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import mehdi.sakout.fancybuttons.FancyButton;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Screen-level fragment holding the SDK buttons, the Realm instance and the profile values
 * gathered by the SDK callbacks; every network callback runs back into its fields, so they must
 * outlive a single method call.
 */
public class LoginFragment extends Fragment {

    private MyApplication myApplication;

    /**
     * Created once per onCreateView and shared by the Facebook button callback and
     * onActivityResult, which feeds it the login activity's result.
     */
    private CallbackManager callbackManager;
    private LoginButton facebookLoginButton;
    private TwitterLoginButton twitterLoginButton;
    /**
     * Written by the Graph request and Twitter callbacks before any register call; loginFacebook
     * and loginTwitter read the facebook and twitter fields back directly instead of taking them
     * as parameters, so those callbacks must have run first.
     */
    private String facebookId, facebookFirstName, facebookLastName, facebookPicture, facebookEmail, twitterId, twitterFirstName, twitterLastName, twitterPicture, twitterEmail;
    private static final String TAG = "LoginFragment";

    private View rootView;

    private LinearLayout progressLayout, loginLayout;
    private ProgressBar progressBar;

    private ApiClient apiClient;

    private Realm realm;
    private RealmConfiguration realmConfiguration;
    /**
     * Holds the row found by verifyPlayer or the one built after a successful register or login;
     * it is replaced on each of those paths.
     */
    private UserRealm userRealm;
    private User user;

    /**
     * Attaches an empty argument bundle, so getArguments never returns null for a fragment made
     * here.
     */
    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay even
     * though it does nothing.
     */
    public LoginFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated first because every findViewById below, and verifyPlayer, read
        // views from it.
        rootView = inflater.inflate(R.layout.fragment_login, container, false);

        // Initializes the Facebook SDK on the application context before the current access token
        // is read and the login button callback is registered further down.
        FacebookSdk.sdkInitialize(getActivity().getApplicationContext());

        // The application object supplies the shared ApiClient and holds the current user and
        // access token that later screens read.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        // One Realm instance for the fragment, closed in onDestroy: the view is made again on the
        // way back to this screen.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Tints only the spinner's indeterminate drawable; MULTIPLY blends the yellow colour with
        // the drawable's own pixels.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorYellow), PorterDuff.Mode.MULTIPLY);

        loginLayout = (LinearLayout) rootView.findViewById(R.id.login_layout);

        TextView iniciaSesionTextView = (TextView) rootView.findViewById(R.id.textView20);
        TextView registrateTextView = (TextView)rootView.findViewById(R.id.textView21);

        // Must exist before registerCallback below and before any activity result arrives in
        // onActivityResult, which passes results into it.
        callbackManager = CallbackManager.Factory.create();

        facebookLoginButton = (LoginButton) rootView.findViewById(R.id.login_button);
        // Asks for the public profile, email and friends permissions; the Graph callback still
        // copes with a missing email because the user can refuse that permission.
        facebookLoginButton.setReadPermissions("public_profile", "email", "user_friends");
        // Routes the login activity's result to this fragment's onActivityResult instead of the
        // host activity's, which is where callbackManager is fed.
        facebookLoginButton.setFragment(this);
        FancyButton btnFb = (FancyButton) rootView.findViewById(R.id.btn_facebook);

        twitterLoginButton = (TwitterLoginButton) rootView.findViewById(R.id.twitter_login_button);
        // The FancyButton is the visible control; its click listener further down forwards the tap
        // to the SDK button with performClick.
        FancyButton btnTwitter = (FancyButton) rootView.findViewById(R.id.btn_twitter);

        // get FB account
        myApplication.setAccessToken(AccessToken.getCurrentAccessToken());

        // Validate authorization
        verifyPlayer();

        // verifyPlayer has already run by this point, and it may have sent the user home, but
        // these listeners are still attached so the screen works if it is shown again.
        iniciaSesionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "Register");

                // Goes through the static MainActivity reference, so it depends on that activity
                // having set mainActivity before this fragment is shown.
                MainActivity.mainActivity.goSignIn();
            }
        });

        registrateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.i(TAG, "Register");

                MainActivity.mainActivity.goRegister();
            }
        });

        // On success, fetches the user's profile with a Graph "me" request and only then
        // registers; cancel and error just log, leaving the login buttons visible.
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.i(TAG, "Facebook onSuccess");
                // The request uses the token from this login result, not the one stored on
                // MyApplication earlier, so it works before the session token has been saved.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {

                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {

                            Log.i(TAG, "Facebook login response: " + response.toString());

                            // A failed request (no network, say) brings no object: the login
                            // buttons stay, as on a Facebook error.
                            if (object == null) {
                                return;
                            }

                            try {
                                // getString throws JSONException when a key is absent, which jumps
                                // straight to the catch and leaves the later fields as they were.
                                facebookId = object.getString("id");
                                Log.d(TAG, "Id Usuario " + facebookId);

                                facebookFirstName = object.getString("first_name");
                                Log.d(TAG, "First Name " + facebookFirstName);

                                facebookLastName = object.getString("last_name");
                                Log.d(TAG, "Last Name " + facebookLastName);

                                // Builds the Graph picture address from the id with the large
                                // size, so no extra request is needed to get the profile image.
                                facebookPicture = "https://graph.facebook.com/" + facebookId + "/picture?type=large";
                                Log.d(TAG, "Picture " + facebookPicture);

                                try{
                                    facebookEmail = object.getString("email");

                                } catch (Exception e){
                                    facebookEmail = facebookId + "@facebook.com";
                                }

                                Log.d(TAG, "Email " + facebookEmail);

                            } catch (JSONException e) {

                                Log.i(TAG, "JSONException " + e.getMessage());

                                switch (e.getMessage()) {

                                    case "No value for email":

                                        facebookEmail = facebookId + "@facebook.com";
                                        Log.d(TAG, "Email " + facebookEmail);
                                        break;
                                }
                            }

                            // guardar token en la sesión
                            myApplication.setAccessToken(loginResult.getAccessToken());

                            // Sometimes FB uses two names
                            facebookFirstName = facebookFirstName.trim();

                            // Keeps everything before the last space, so a first name of "Ana
                            // María Luz" becomes "Ana María" and a single word like "Ana" is
                            // unchanged.
                            if (facebookFirstName.contains(" ")) {

                                facebookFirstName = facebookFirstName.substring(0, facebookFirstName.lastIndexOf(" "));
                            }

                            facebookLastName = facebookLastName.trim();

                            // Keeps only the word after the last space, so "García López" becomes
                            // "López"; this runs on the trimmed value, so a trailing space cannot
                            // produce an empty result.
                            if (facebookLastName.contains(" ")) {

                                facebookLastName = facebookLastName.substring(facebookLastName.lastIndexOf(" ") + 1);
                            }

                            // Shows the spinner before the network call; every failure branch in
                            // registerFacebook and loginFacebook flips the two layouts back.
                            progressLayout.setVisibility(View.VISIBLE);
                            loginLayout.setVisibility(View.GONE);

                            // register facebook user
                            registerFacebook(facebookFirstName, facebookLastName, facebookId, facebookPicture, facebookEmail);
                        }
                    });

                Bundle parameters = new Bundle();
                // Only id, first_name, last_name and email are read in the callback above; the
                // remaining requested fields are not used in this file.
                parameters.putString("fields","id, first_name, last_name, email ,gender, birthday, friends");
                request.setParameters(parameters);
                // Runs off the main thread, and the callback comes back later; nothing after this
                // line in onSuccess waits for the result.
                request.executeAsync();
            }

            @Override
            public void onCancel() {

                Log.i(TAG, "Facebook onCancel");
            }

            @Override
            public void onError(FacebookException exception) {

                Log.i(TAG, "Facebook onError "+ exception.getMessage());
            }
        });

        btnFb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Forwards the tap to the SDK button so its login flow and the callback registered
                // above are used.
                facebookLoginButton.performClick();
            }
        });

        // Twitter login happens in three steps: the session from login, then verifyCredentials for
        // the profile, then requestEmail; registration starts only in the last step, on both its
        // success and its failure.
        twitterLoginButton.setCallback(new Callback<TwitterSession>() {

            @Override
            public void success(Result<TwitterSession> result) {

                TwitterSession session = result.data;
                // The two flags passed are include entities false and skip status true, so the
                // profile comes back without entities and without the latest tweet.
                Twitter.getApiClient(session).getAccountService().verifyCredentials(false, true, new Callback<com.twitter.sdk.android.core.models.User>() {

                    @Override
                    public void success(Result<com.twitter.sdk.android.core.models.User> userResult) {

                        com.twitter.sdk.android.core.models.User user = userResult.data;

                        // The numeric id is kept as a string, which is the form stored in
                        // preferences and sent to the server.
                        twitterId = String.valueOf(user.getId());
                        Log.d(TAG, "Id Usuario " + twitterId);

                        String twitterName = user.name;
                        twitterName = twitterName.trim();

                        // Split the full name into first and last name
                        twitterFirstName = twitterName.contains(" ") ? twitterName.substring(0, twitterName.indexOf(" ")) : twitterName;
                        Log.d(TAG, "First Name " + twitterFirstName);

                        // For "Juan Carlos Pérez" the first name is "Juan" (up to the first space)
                        // and the last name is "Pérez" (after the last space), so middle words are
                        // dropped; for a single word "Juan" the last name becomes "".
                        twitterLastName = twitterName.contains(" ") ? twitterName.substring(twitterName.lastIndexOf(" ") + 1) : "";
                        Log.d(TAG, "Last Name " + twitterLastName);

                        twitterPicture = user.profileImageUrl;
                        Log.d(TAG, "Picture " + twitterPicture);

                        // The email can only be read when the user grants it on the SDK's own
                        // prompt; the failure callback below covers refusal and errors.
                        TwitterAuthClient authClient = new TwitterAuthClient();
                        authClient.requestEmail(session, new Callback<String>() {

                            @Override
                            public void success(Result<String> result) {

                                // The result may still be empty even on success; registerTwitter
                                // receives it as is.
                                twitterEmail = result.data;
                                Log.d(TAG, "Email " + twitterEmail);

                                progressLayout.setVisibility(View.VISIBLE);
                                loginLayout.setVisibility(View.GONE);

                                // register twitter user
                                registerTwitter(twitterFirstName, twitterLastName, twitterId, twitterPicture, twitterEmail);
                            }

                            @Override
                            public void failure(TwitterException exception) {

                                Log.i(TAG, "TwitterException requestEmail " + exception.getMessage());
                                // in case email doesn`t exist
                                twitterEmail = "";
                                Log.d(TAG, "Email " + twitterEmail);

                                // Registration goes ahead without an email, so the server sees an
                                // empty string in that field on this path.
                                progressLayout.setVisibility(View.VISIBLE);
                                loginLayout.setVisibility(View.GONE);

                                // register twitter user
                                registerTwitter(twitterFirstName, twitterLastName, twitterId, twitterPicture, twitterEmail);
                            }
                        });
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        Log.i(TAG, "TwitterException userResult " + exception.getMessage());
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                // Logs under a tag built from TAG plus a suffix, so these lines show up separately
                // from the rest of the fragment's log output.
                Log.i(TAG +"TwitterKit", "Login with Twitter failure", exception);
            }
        });

        btnTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                twitterLoginButton.performClick();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with getDefaultInstance in onCreateView; Realm instances are counted per thread,
        // so each one opened must be closed to release it.
        realm.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Feeds the Facebook login result to callbackManager, which triggers the FacebookCallback
        // registered on the login button.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Every result is also handed to the Twitter button, which delivers its own login result
        // to the callback set in onCreateView.
        twitterLoginButton.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Restores a saved session from the "register" preferences without any network call, checking
     * email first, then the Facebook id, then the Twitter id; only the first non-empty one is
     * used, and with none saved it does nothing and the login buttons stay. Called from
     * onCreateView after the layouts and realm are set, both of which it uses.
     */
    public void verifyPlayer(){

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
        // The default "" stands for "not saved", which is why each branch below tests against the
        // empty string.
        String email = sharedPreferences.getString("email", "");
        Log.i(TAG, "email guardado es " + email);
        String facebookUserId = sharedPreferences.getString("facebookUserId", "");
        Log.i(TAG, "facebookUserId guardado es " + facebookUserId);
        String twitterUserId = sharedPreferences.getString("twitterUserId", "");
        Log.i(TAG, "twitterUserId guardado es " + twitterUserId);

        if (!email.equals("")) {

            Log.i(TAG, "Registro con email");

            progressLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            // Looks the user up by the saved email; if several rows match, the loop leaves the
            // last one in userRealm.
            RealmQuery<UserRealm> query = realm.where(UserRealm.class);
            query.equalTo("email", email);
            RealmResults<UserRealm> playersRealmResults = query.findAll();
            for (UserRealm userRealm : playersRealmResults) {
                Log.i(TAG, userRealm.getEmail());
                this.userRealm = userRealm;
            }

            // convert realm to user
            RealmCastTo realmCastTo = new RealmCastTo();
            // Converts the Realm row to a plain User before handing it to MyApplication, so other
            // screens work with the model object rather than the Realm one.
            user = realmCastTo.RealmToUser(userRealm);

            // set user
            myApplication.setUser(user);
            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

            // Navigation to home happens straight away because the stored row already carries the
            // authorization token from an earlier login.
            MainActivity.mainActivity.goHomeActivity();

        } else if (!facebookUserId.equals("")) {

            Log.i(TAG, "Registro con facebook");

            progressLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            RealmQuery<UserRealm> query = realm.where(UserRealm.class);
            // Same lookup as the email branch but on the saved Facebook id, which registerFacebook
            // and loginFacebook write into preferences.
            query.equalTo("facebookUserId", facebookUserId);
            RealmResults<UserRealm> playersRealmResults = query.findAll();
            for(UserRealm userRealm : playersRealmResults) {
                Log.i(TAG, userRealm.getFacebookUserId());
                this.userRealm = userRealm;
            }

            // convert realm to user
            RealmCastTo realmCastTo = new RealmCastTo();
            user = realmCastTo.RealmToUser(userRealm);

            // set user
            myApplication.setUser(user);
            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

            MainActivity.mainActivity.goHomeActivity();

        } else if (!twitterUserId.equals("")) {

            Log.i(TAG, "Registro con twitter");

            progressLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);

            RealmQuery<UserRealm> query = realm.where(UserRealm.class);
            // The Twitter id here is the one saved by registerTwitter or loginTwitter.
            query.equalTo("twitterUserId", twitterUserId);
            RealmResults<UserRealm> playersRealmResults = query.findAll();
            for(UserRealm userRealm : playersRealmResults) {
                Log.i(TAG, userRealm.getTwitterUserId());
                this.userRealm = userRealm;
            }

            // convert realm to user
            RealmCastTo realmCastTo = new RealmCastTo();
            user = realmCastTo.RealmToUser(userRealm);

            // set user
            myApplication.setUser(user);
            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

            MainActivity.mainActivity.goHomeActivity();
        }
    }

    /**
     * Posts the profile to the register endpoint and sorts the raw text reply by substring checks
     * in a fixed order: "errorRegisteringUser" fails, "userAlreadyExist" hands off to
     * loginFacebook, and "tokenAuthorization" completes the sign-in; anything else restores the
     * login buttons. Because these are plain contains checks, a body holding both an error word
     * and the token is treated as an error.
     */
    private void registerFacebook(final String userName, final String userLastName, final String facebookUserId, final String image, final String email) {

        Call<ResponseBody> call = apiClient.registerFacebook(userName, userLastName, facebookUserId, image, email);

        // enqueue runs the call in the background and delivers onResponse and onFailure later;
        // this method returns before either.
        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is kept in a string for all of the
                        // checks below.
                        String registerFacebookResponse = response.body().string();
                        Log.i(TAG, "Éxito registerFacebook " + registerFacebookResponse);

                        if (registerFacebookResponse.contains("errorRegisteringUser")) {

                            Log.i(TAG, "Éxito registerFacebook errorRegisteringUser");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (registerFacebookResponse.contains("userAlreadyExist")) {

                            Log.i(TAG, "Éxito registerFacebook userAlreadyExist");

                            // login facebook
                            loginFacebook(facebookUserId);

                        } else if (registerFacebookResponse.contains("tokenAuthorization")) {

                            // Parses the reply as a JSON object and reads tokenAuthorization as a
                            // string; a body that is not JSON or lacks that key throws and lands
                            // in the catch below, which restores the buttons.
                            String tokenAuthorization = new Gson().fromJson(registerFacebookResponse, JsonObject.class).get("tokenAuthorization").getAsString();
                            Log.i(TAG, "Éxito registerFacebook tokenAuthorization");

                            // guardar en sharePreferences
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Saving the Facebook id is what lets verifyPlayer skip this screen on
                            // the next start; apply writes in the background.
                            editor.putString("facebookUserId", facebookUserId);
                            editor.apply();

                            // create user in order to get all information about the user
                            userRealm = new UserRealm();
                            userRealm.setName(userName);
                            userRealm.setLastName(userLastName);
                            userRealm.setFacebookUserId(facebookUserId);
                            // The other provider's id is stored as the text "null", not as a Java
                            // null.
                            userRealm.setTwitterUserId("null");
                            userRealm.setImage(image);
                            userRealm.setEmail(email);
                            // The token is stored with the "Bearer " prefix, the form used in an
                            // Authorization header.
                            userRealm.setTokenAuthorization("Bearer " + tokenAuthorization);
                            // The tutorial flag is set on this new-user path; loginFacebook below
                            // builds its row without it.
                            userRealm.setTutorial(true);

                            // convert realm to user
                            RealmCastTo realmCastTo = new RealmCastTo();
                            // Converted from the unmanaged object before the write, so the User
                            // does not depend on the Realm row.
                            user = realmCastTo.RealmToUser(userRealm);

                            realm.beginTransaction();
                            // copyToRealmOrUpdate replaces a row with the same primary key instead
                            // of adding a second one, so logging in again on the same device keeps
                            // one row per user.
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();

                            // send local user
                            myApplication.setUser(user);
                            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

                            // Subscribes the device to the "push" topic and reads its instance
                            // token, which the server then ties to this user.
                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            String token = FirebaseInstanceId.getInstance().getToken();
                            Log.i(TAG, "Token " + FirebaseInstanceId.getInstance().getToken());

                            // maps token with business user
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(), token, "android");
                        } else {

                            // Reached for a successful HTTP reply that matches none of the known
                            // words.
                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {

                        // Catches failures reading the body, parsing the JSON and writing to
                        // Realm, and returns the screen to its login state.
                        progressLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    // The error body is logged as an object, not read, so its text does not appear
                    // in the log.
                    Log.i(TAG, "Fracaso registerFacebook " + statusCode + " " + errorBody);

                    progressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i(TAG, "onFailure registerFacebook " + t.getMessage());

                // Network failures and calls that could not be made both land here.
                progressLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called only from the userAlreadyExist branch of registerFacebook; it takes the id as a
     * parameter but reads names, picture and email from the fields filled by the Graph callback.
     */
    private void loginFacebook(final String facebookUserId) {

        Call<ResponseBody> call = apiClient.loginFacebook(facebookUserId);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String loginFacebookResponse = response.body().string();
                        Log.i(TAG, "Éxito loginFacebook " + loginFacebookResponse);

                        // Branch order matters: invalidCredentials is checked first, then the
                        // second test catches generalError or any body without a token, so the
                        // third branch is reached only when the token is present.
                        if (loginFacebookResponse.contains("invalidCredentials")) {

                            Log.i(TAG, "Éxito loginFacebook invalidCredentials");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (loginFacebookResponse.contains("generalError") || !loginFacebookResponse.contains("tokenAuthorization")) {

                            Log.i(TAG, "Éxito loginFacebook generalError");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (loginFacebookResponse.contains("tokenAuthorization")) {

                            String tokenAuthorization = new Gson().fromJson(loginFacebookResponse, JsonObject.class).get("tokenAuthorization").getAsString();
                            Log.i(TAG, "Éxito loginFacebook tokenAuthorization");

                            // guardar en sharePreferences
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("facebookUserId", facebookUserId);
                            editor.apply();

                            // create user in order to get all information about the user
                            userRealm = new UserRealm();
                            // Names come from the fields set before registerFacebook, so they are
                            // the trimmed and shortened values from the Graph callback.
                            userRealm.setName(facebookFirstName);
                            userRealm.setLastName(facebookLastName);
                            userRealm.setFacebookUserId(facebookUserId);
                            userRealm.setTwitterUserId("null");
                            userRealm.setImage(facebookPicture);
                            userRealm.setEmail(facebookEmail);
                            userRealm.setTokenAuthorization("Bearer " + tokenAuthorization);

                            // convert realm to user
                            RealmCastTo realmCastTo = new RealmCastTo();
                            user = realmCastTo.RealmToUser(userRealm);

                            realm.beginTransaction();
                            // Rewrites the row for this user with the fresh token;
                            // copyToRealmOrUpdate matches it on its primary key.
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();

                            // set local user
                            myApplication.setUser(user);
                            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            String token = FirebaseInstanceId.getInstance().getToken();

                            Log.i(TAG, "Token " + FirebaseInstanceId.getInstance().getToken());

                            // maps token with business user
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(), token, "android");
                        }

                    } catch (Exception e) {

                        progressLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    Log.i(TAG, "Fracaso loginFacebook " + statusCode + " " + errorBody);

                    progressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i(TAG, "onFailure loginFacebook " + t.getMessage());

                progressLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirrors registerFacebook for a Twitter profile, with the same order of substring checks;
     * userAlreadyExist hands off to loginTwitter, and the success path saves twitterUserId in
     * preferences.
     */
    private void registerTwitter(final String userName, final String userLastName, final String twitterUserId, final String image, final String email) {

        Call<ResponseBody> call = apiClient.registerTwitter(userName, userLastName, twitterUserId, image, email);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String registerTwiterResponse = response.body().string();
                        Log.i(TAG, "Éxito registerTwitter " + registerTwiterResponse);

                        // Checked before the token test, so an error word wins even if the body
                        // also carries a token.
                        if (registerTwiterResponse.contains("errorRegisteringUser")) {

                            Log.i(TAG, "Éxito registerTwitter errorRegisteringUser");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (registerTwiterResponse.contains("userAlreadyExist")) {

                            Log.i(TAG, "Éxito registerTwitter userAlreadyExist");

                            // login twitter
                            loginTwitter(twitterUserId);

                        } else if (registerTwiterResponse.contains("tokenAuthorization")) {

                            String tokenAuthorization = new Gson().fromJson(registerTwiterResponse, JsonObject.class).get("tokenAuthorization").getAsString();
                            Log.i(TAG, "Éxito registerTwitter tokenAuthorization");

                            // guardar en sharePreferences
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // verifyPlayer reaches this key only when no email and no Facebook id
                            // are saved, since it checks those first.
                            editor.putString("twitterUserId", twitterUserId);
                            editor.apply();

                            // create user in order to get all information about the user
                            userRealm = new UserRealm();
                            userRealm.setName(userName);
                            userRealm.setLastName(userLastName);
                            // The Facebook id is the text "null" on Twitter rows, as the Twitter
                            // id is on Facebook rows.
                            userRealm.setFacebookUserId("null");
                            userRealm.setTwitterUserId(twitterUserId);
                            userRealm.setImage(image);
                            // May be the empty string set when requestEmail failed.
                            userRealm.setEmail(email);
                            userRealm.setTokenAuthorization("Bearer " + tokenAuthorization);
                            // As with Facebook, only the register path sets the tutorial flag.
                            userRealm.setTutorial(true);

                            // convert realm to user
                            RealmCastTo realmCastTo = new RealmCastTo();
                            user = realmCastTo.RealmToUser(userRealm);

                            realm.beginTransaction();
                            // The row is written inside one transaction; an exception here is
                            // caught below and shows the login buttons again.
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();

                            // send local user
                            myApplication.setUser(user);
                            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            String token = FirebaseInstanceId.getInstance().getToken();

                            Log.i(TAG, "Token " + FirebaseInstanceId.getInstance().getToken());

                            // maps that token with business user
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(), token, "android");
                        } else {

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {

                        progressLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    Log.i(TAG, "Fracaso registerTwitter " + statusCode + " " + errorBody);

                    progressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i(TAG, "onFailure registerTwitter " + t.getMessage());

                progressLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Called only from the userAlreadyExist branch of registerTwitter; like loginFacebook it
     * builds the row from the fields filled by the Twitter callbacks, not from parameters.
     */
    private void loginTwitter(final String twitterUserId) {

        Call<ResponseBody> call = apiClient.loginTwitter(twitterUserId);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        String loginTwiterResponse = response.body().string();
                        Log.i(TAG, "Éxito loginTwitter " + loginTwiterResponse);

                        if (loginTwiterResponse.contains("invalidCredentials")) {

                            Log.i(TAG, "Éxito loginTwitter invalidCredentials");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (loginTwiterResponse.contains("generalError") || !loginTwiterResponse.contains("tokenAuthorization")) {

                            Log.i(TAG, "Éxito loginTwitter generalError");

                            progressLayout.setVisibility(View.GONE);
                            loginLayout.setVisibility(View.VISIBLE);

                        } else if (loginTwiterResponse.contains("tokenAuthorization")) {

                            String tokenAuthorization = new Gson().fromJson(loginTwiterResponse, JsonObject.class).get("tokenAuthorization").getAsString();
                            Log.i(TAG, "Éxito loginTwitter tokenAuthorization");

                            // guardar en sharePreferences
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("twitterUserId", twitterUserId);
                            editor.apply();

                            // create user in order to get all information about the user
                            userRealm = new UserRealm();
                            // These are the first and last names split in the verifyCredentials
                            // callback, with the last name "" for a one-word name.
                            userRealm.setName(twitterFirstName);
                            userRealm.setLastName(twitterLastName);
                            userRealm.setFacebookUserId("null");
                            userRealm.setTwitterUserId(twitterUserId);
                            userRealm.setImage(twitterPicture);
                            // The email field is whatever requestEmail left, possibly "".
                            userRealm.setEmail(twitterEmail);
                            userRealm.setTokenAuthorization("Bearer " + tokenAuthorization);

                            // convert realm to user
                            RealmCastTo realmCastTo = new RealmCastTo();
                            user = realmCastTo.RealmToUser(userRealm);

                            realm.beginTransaction();
                            // Replaces any earlier row for this user, so the newest token is the
                            // one verifyPlayer will load.
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();

                            // send local user
                            myApplication.setUser(user);
                            Log.i(TAG, "User name " + myApplication.getCurrentUser().getName());

                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            // The same device token registration step as the other three paths.
                            String token = FirebaseInstanceId.getInstance().getToken();

                            Log.i(TAG, "Token " + FirebaseInstanceId.getInstance().getToken());

                            // maps that token with business user
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(), token, "android");
                        }

                    } catch (Exception e) {

                        progressLayout.setVisibility(View.GONE);
                        loginLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    Log.i(TAG, "Fracaso loginTwitter " + statusCode + " " + errorBody);

                    progressLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i(TAG, "onFailure loginTwitter " + t.getMessage());

                progressLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Ties this device's push token to the signed-in user on the server, then always goes home:
     * after a successful reply, an exception, an HTTP error and a network failure alike, so a
     * failure here never blocks sign-in.
     */
    private void tokenDeviceRegistration(String tokenAuthorization, String token, String deviceType) {

        // tokenAuthorization is the value read from the current User; deviceType is always
        // "android" in the calls made by this class.
        Call<ResponseBody> call = apiClient.tokenDeviceRegistration(tokenAuthorization, token, deviceType);

        call.enqueue(new retrofit2.Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                if (response.isSuccessful()) {
                    try {
                        // The body is read only to log it; its content does not change where the
                        // user goes.
                        String tokenDeviceRegistrationResponse = response.body().string();
                        Log.i(TAG, "Éxito tokenDeviceRegistration " + tokenDeviceRegistrationResponse);

                        MainActivity.mainActivity.goHomeActivity();

                    } catch (Exception e) {

                        e.printStackTrace();
                        MainActivity.mainActivity.goHomeActivity();
                    }
                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();

                    Log.i(TAG, "Fracaso tokenDeviceRegistration " + statusCode + " " + errorBody);

                    // An HTTP error is only logged; the layouts are not touched because the user
                    // leaves this screen anyway.
                    MainActivity.mainActivity.goHomeActivity();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.i(TAG, "onFailure tokenDeviceRegistration " + t.getMessage());

                // Reached on network failure; the user is already saved in Realm and
                // MyApplication, so home works without the device token being registered.
                MainActivity.mainActivity.goHomeActivity();
            }
        });
    }
}

/*
 * Shows an email-and-password sign-in form, checks the input on the device, and sends the login
 * through the app's API client. A click on the sign-in label runs attemptSignIn, which either
 * marks the bad fields or shows the progress layout and calls loginEmail. loginEmail hashes the
 * password, posts it, and sorts the reply by the markers in its text. On success the user is
 * written to the local Realm, handed to the application object and subscribed to push messages,
 * its device token is registered, and the home screen opens. The activeAction flag is shared by
 * these callbacks and by goBack, which refuses to leave while the flag is set.
 */
package com.renlenix.combatespaceko.fragments.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.MainActivity;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.GeneralErrorDialog;
import com.renlenix.combatespaceko.dialogs.InvalidCredentialsDialog;
import com.renlenix.combatespaceko.dialogs.RecoverPasswordDialog;
import com.renlenix.combatespaceko.dialogs.SelectPictureDialog;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserRealm;
import com.renlenix.combatespaceko.transformations.CircleTransformation;
import com.renlenix.combatespaceko.util.RealmCastTo;
import com.renlenix.combatespaceko.util.SHA256;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInFragment extends Fragment {

    private static final String TAG = "SignInFragment";
    /**
     * Set in onCreateView; it supplies the shared ApiClient and, after a successful login, keeps
     * the signed-in user.
     */
    private MyApplication myApplication;

    private View rootView;

    private ImageView goBackImageView;
    private ImageView profilePictureImageView;
    private TextView forgotAccount;
    private EditText emailEditText;
    private EditText passwordEditText;

    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private LinearLayout signInLayout;

    /**
     * Set to true when loginEmail starts. It is cleared by any login failure path, or by the
     * device-registration callback after a success. goBack reads it to block leaving in the middle
     * of a request.
     */
    private boolean activeAction;
    /**
     * Taken from the application in onCreateView; every request in this fragment goes through it.
     */
    private ApiClient apiClient;
    private RealmConfiguration realmConfiguration;
    private Realm realm;
    /**
     * Filled only on a successful login; user is the plain copy made from userRealm and handed to
     * the application object.
     */
    private UserRealm userRealm;
    private User user;


    /**
     * Attaches an empty argument bundle, so getArguments() later returns a non-null bundle.
     */
    public static SignInFragment newInstance() {

        SignInFragment fragment = new SignInFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sign_in, container, false);

        // The application context is cast to MyApplication, so this throws ClassCastException
        // unless the app runs with that application class.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        // One Realm instance for the fragment, closed in onDestroy: the view is made again on the
        // way back to this screen.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Tints the spinner's indeterminate drawable yellow by multiplying its colors.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        signInLayout = (LinearLayout) rootView.findViewById(R.id.sign_in_layout);
        goBackImageView = (ImageView) rootView.findViewById(R.id.go_back_image_view);
        profilePictureImageView = (ImageView) rootView.findViewById(R.id.profile_image_view);
        // If Picasso cannot load or round the placeholder, the image view is left empty instead of
        // letting the exception end view creation.
        try {
            Picasso.with(getActivity())
                    .load(R.drawable.empty_user_yellow)
                    .transform(new CircleTransformation())
                    .into(profilePictureImageView);
        } catch (Exception exception) {
            profilePictureImageView.setImageBitmap(null);
        }
        emailEditText = (EditText) rootView.findViewById(R.id.email_edit_text);
        // Email gets focus first, so only the password field starts out tinted with the hint
        // color; the focus listeners below keep that pattern as focus moves.
        emailEditText.requestFocus();
        passwordEditText = (EditText) rootView.findViewById(R.id.password_edit_text);
        passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextHint), PorterDuff.Mode.SRC_IN);

        forgotAccount = (TextView) rootView.findViewById(R.id.forgot_account);
        TextView btnSignIn = (TextView) rootView.findViewById(R.id.btn_sign_in);
        // Reset here because the view can be made again while the same fragment instance lives on.
        activeAction = false;

        goBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the back stack directly, without the activeAction check that goBack makes.
                getFragmentManager().popBackStack();
            }
        });

        profilePictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectPictureDialog selectPictureDialog = new SelectPictureDialog();
                // Setting the target fragment with request code 0 lets the dialog reach this
                // fragment through getTargetFragment.
                selectPictureDialog.setTargetFragment(SignInFragment.this, 0);
                selectPictureDialog.show(getActivity().getSupportFragmentManager(), "profile_picture");
            }
        });

        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus tints the underline with the hint color; gaining focus clears the
                // filter so the default focused look shows.
                if (!hasFocus) {
                    emailEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
                } else {
                    emailEditText.getBackground().clearColorFilter();
                }
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
                } else {
                    passwordEditText.getBackground().clearColorFilter();
                }
            }
        });

        forgotAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecoverPasswordDialog recoverPasswordDialog = new RecoverPasswordDialog();
                recoverPasswordDialog.setTargetFragment(SignInFragment.this, 0);
                recoverPasswordDialog.show(getActivity().getSupportFragmentManager(), "recover_password");
            }
        });

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads both fields at click time, so the latest text is what gets validated.
                attemptSignIn(emailEditText.getText().toString(), passwordEditText.getText().toString());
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
        realm.close();
    }

    /**
     * Validates before any network call. Password is checked first and email second, and focusView
     * is overwritten, so when both fail the email field gets focus. Example: email "abc" and an
     * empty password set both errors and focus email. Email passes only when it is non-empty and
     * contains "@", so "a@" passes.
     */
    private void attemptSignIn(String email, String password) {

        // Reset errors.
        emailEditText.setError(null);
        passwordEditText.setError(null);

        boolean cancel = false;
        View focusView = null;

        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.invalid_password));
            focusView = passwordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            emailEditText.setError(getString(R.string.invalid_email));
            focusView = emailEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login, and focus the first form field with an error.
            focusView.requestFocus();
        } else {
            progressLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.GONE);

            // Hide the soft keyboard before signing in.
            View view = this.getActivity().getCurrentFocus();
            // With nothing focused, a new unattached View stands in so that getWindowToken is
            // called on a non-null object.
            if (view == null) {
                view = new View(getActivity());
            }
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            progressLayout.setVisibility(View.VISIBLE);
            signInLayout.setVisibility(View.GONE);

            // activeAction is only set once loginEmail runs, after validation has passed.
            loginEmail(email, password);
        }
    }

    /**
     * Back navigation that respects a running request: while login or device registration is in
     * flight it only logs and stays on this screen.
     */
    public void goBack() {
        if (activeAction) {
            Log.i(TAG, "Do nothing");
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Pairs the given email with a fixed link and sends the recovery request; no UI state changes,
     * and the outcome is only logged.
     */
    public void onOk(String email) {

        String link = "http://bnc.lt/a/YOUR_BRANCH_KEY?product_id=225";
        recoverPassword(email, link);
    }

    /**
     * Only the hash from the SHA256 helper is sent and later stored; the plain password is not
     * kept. Retrofit delivers these callbacks on the Android main thread, which is why they update
     * views directly.
     */
    private void loginEmail(String email, final String password) {

        activeAction = true;
        SHA256 sha256 = new SHA256();
        String hashedPassword = sha256.getSHA256Hash(password);
        final String finalPassword = hashedPassword;
        Call<ResponseBody> call = apiClient.loginEmail(email, hashedPassword);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body at once and the body can be read only
                        // once, so every check below works on this one string.
                        String signInResponse = response.body().string();
                        Log.i(TAG,"Éxito loginEmail");
                        // The reply is sorted by substring in this order: "invalidCredentials"
                        // beats everything; then a "generalError" marker or a missing
                        // "tokenAuthorization" means a general error. Only a body that has
                        // "tokenAuthorization" and neither marker reaches the success branch.
                        // Example: a body holding both "generalError" and "tokenAuthorization"
                        // shows the general error dialog.
                        if (signInResponse.contains("invalidCredentials")) {
                            Log.i(TAG,"Éxito loginEmail invalidCredentials");
                            // Each failure branch restores the form and clears activeAction, so
                            // the user can try again and goBack works.
                            progressLayout.setVisibility(View.GONE);
                            signInLayout.setVisibility(View.VISIBLE);
                            activeAction = false;
                            InvalidCredentialsDialog invalidCredentialsDialog = InvalidCredentialsDialog.newInstance();
                            invalidCredentialsDialog.setTargetFragment(SignInFragment.this, 0);
                            invalidCredentialsDialog.show(getActivity().getSupportFragmentManager(), "invalid_credentials");
                        } else if (signInResponse.contains("generalError") || !signInResponse.contains("tokenAuthorization")) {
                            Log.i(TAG, "Éxito loginEmail generalError");
                            progressLayout.setVisibility(View.GONE);
                            signInLayout.setVisibility(View.VISIBLE);
                            activeAction = false;
                            GeneralErrorDialog generalErrorDialog = GeneralErrorDialog.newInstance();
                            generalErrorDialog.setTargetFragment(SignInFragment.this, 0);
                            generalErrorDialog.show(getActivity().getSupportFragmentManager(), "general_error");
                        } else if (signInResponse.contains("tokenAuthorization")) {
                            // If a field is missing, Gson's get returns null and getAsString
                            // throws; the catch below then restores the form.
                            JsonObject jsonObject = new Gson().fromJson(signInResponse, JsonObject.class);
                            String name = jsonObject.get("name").getAsString();
                            String lastName = jsonObject.get("lastName").getAsString();
                            String image = jsonObject.get("image").getAsString();
                            String tokenAuthorization = jsonObject.get("tokenAuthorization").getAsString();
                            Log.i(TAG, "Éxito loginEmail tokenAuthorization");
                            //Saves email to SharedPreferences
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("register", Context.MODE_PRIVATE);
                            // Stored under key "email" in the private "register" preferences;
                            // apply updates memory at once and writes to disk in the background.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("email", email);
                            editor.apply();
                            //Sets UserRealm object values
                            userRealm = new UserRealm();
                            userRealm.setName(name);
                            userRealm.setLastName(lastName);
                            userRealm.setImage(image);
                            userRealm.setEmail(email);
                            userRealm.setPassword(finalPassword);
                            // The token is kept in the form of an HTTP Bearer authorization value,
                            // prefix included.
                            userRealm.setTokenAuthorization("Bearer " + tokenAuthorization);
                            //Converts userRealm to User
                            RealmCastTo realmCastTo = new RealmCastTo();
                            user = realmCastTo.RealmToUser(userRealm);
                            //Save userRealm to the local realm database
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();
                            //Stores user in MyApplication
                            myApplication.setUser(user);
                            Log.i(TAG, "User email " + myApplication.getCurrentUser().getEmail());
                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            // getToken can return null when the instance ID has not been generated
                            // yet, and that value is passed on to the registration call as it is.
                            String token = FirebaseInstanceId.getInstance().getToken();
                            Log.i(TAG, "Token " + FirebaseInstanceId.getInstance().getToken());
                            // Registration is enqueued and not awaited, so the home screen opens
                            // at once; activeAction stays true until the registration callback
                            // clears it.
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(), token, "android");
                            //Navigates to the home activity
                            MainActivity.mainActivity.goHomeActivity();
                        }
                    } catch (Exception e) {
                        // Any exception while reading or handling the body lands here and restores
                        // the form, including a missing JSON field or a failure from the dialog or
                        // Realm calls.
                        progressLayout.setVisibility(View.GONE);
                        signInLayout.setVisibility(View.VISIBLE);
                        activeAction = false;
                        e.printStackTrace();
                    }
                } else {
                    // For a non-2xx status the form is restored and the status and error body are
                    // logged; no dialog is shown.
                    progressLayout.setVisibility(View.GONE);
                    signInLayout.setVisibility(View.VISIBLE);
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso loginEmail " + statusCode + " " + errorBody);
                    activeAction = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // For a network or conversion failure the form is restored and activeAction
                // cleared, with no message to the user.
                progressLayout.setVisibility(View.GONE);
                signInLayout.setVisibility(View.VISIBLE);
                activeAction = false;
            }
        });
    }

    /**
     * Sends the device push token together with the user's authorization and the device type.
     * Every outcome clears activeAction except an IOException while reading a successful body,
     * which only prints the trace.
     */
    private void tokenDeviceRegistration(String tokenAuthorization, String token, String deviceType) {

        Call<ResponseBody> call = apiClient.tokenDeviceRegistration(tokenAuthorization, token, deviceType);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String tokenDeviceRegistrationResponse = response.body().string();
                        Log.i(TAG,"Éxito tokenDeviceRegistration "  + tokenDeviceRegistrationResponse);
                        activeAction = false;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso tokenDeviceRegistration " + statusCode + " " + errorBody);
                    activeAction = false;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure tokenDeviceRegistration " + t.getMessage());
                activeAction = false;
            }
        });
    }

    /**
     * Fire-and-forget recovery request: the success body, error status or failure message is only
     * logged. activeAction is never touched here, so a recovery request does not block goBack.
     */
    private void recoverPassword(String email, String link) {

        Call<ResponseBody> call = apiClient.passwordRecovery(email, link);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        String recoverPasswordResponse = response.body().string();
                        Log.i(TAG,"Éxito recoverPassword "  + recoverPasswordResponse);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso recoverPassword " + statusCode + " " + errorBody);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG, "onFailure recoverPassword " + t.getMessage());
            }
        });
    }
}

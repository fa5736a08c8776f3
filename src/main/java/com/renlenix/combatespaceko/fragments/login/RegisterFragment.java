/*
 * Shows a sign-up form for name, password, password confirmation and email, with an optional
 * profile picture, and registers the account through the app's ApiClient. A picture chosen in
 * SelectPictureDialog returns through onActivityResult and is uploaded at once. The uploading flag
 * and profilePictureUrl carry that upload's state over to attemptRegister, which refuses to send
 * the registration while an upload is in flight and otherwise sends the URL it got, or an empty
 * string. When the server answers with a token, registerEmail stores the user in
 * SharedPreferences, Realm and MyApplication, registers the device's Firebase token and moves to
 * the home screen. The Realm opened in onCreateView is closed in onDestroy, so the asynchronous
 * callbacks open their own.
 */
package com.renlenix.combatespaceko.fragments.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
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
import com.renlenix.combatespaceko.dialogs.PrivacyPolicyDialog;
import com.renlenix.combatespaceko.dialogs.SelectPictureDialog;
import com.renlenix.combatespaceko.dialogs.UploadingPictureDialog;
import com.renlenix.combatespaceko.dialogs.UserAlreadyExistDialog;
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

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterFragment extends Fragment {

    /**
     * Local copy of -1, the value Activity.RESULT_OK has on Android; onActivityResult compares
     * resultCode against it.
     */
    private static final int RESULT_OK=-1;
    private View rootView;
    private static final String TAG = "RegisterFragment";
    /**
     * Request codes that onActivityResult switches on; results with any other requestCode are only
     * logged.
     */
    private static final int TAKE_PHOTO = 100;
    private static final int SELECT_PHOTO = 200;
    private LinearLayout progressLayout,registerLayout,politicasSeguridadLayout;
    private ProgressBar progressBar;
    private ImageView goBackImageView,profilePictureImageView;
    private EditText nameEditText, passwordEditText, confirmPasswordEditText, emailEditText;
    private ApiClient apiClient;
    private MyApplication myApplication;
    /**
     * Set to true when an upload starts and back to false in both upload callbacks, whether the
     * call succeeded or failed; attemptRegister sends nothing while it is true.
     */
    private boolean uploading=false;
    /**
     * Stays null until an upload response is parsed; each later upload overwrites it, so the last
     * picture parsed is the one registered.
     */
    private String profilePictureUrl;
    /**
     * Opened in onCreateView and closed in onDestroy; the registration callback opens a separate
     * instance for its write.
     */
    private Realm realm;
    private RealmConfiguration realmConfiguration;
    /**
     * user and userRealm are only filled when the server returns a tokenAuthorization.
     */
    private User user;
    private UserRealm userRealm;

    /**
     * Arguments are an empty Bundle; the fragment reads no arguments.
     */
    public static RegisterFragment newInstance() {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restore.
     */
    public RegisterFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register, container, false);

        // The application context is cast to MyApplication, which supplies the ApiClient here and,
        // later, the camera photo URI and the current user.
        myApplication=(MyApplication) getActivity().getApplicationContext();
        apiClient= myApplication.getApiClient();
        realm=Realm.getDefaultInstance();

        progressLayout=(LinearLayout)rootView.findViewById(R.id.progress_layout);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar);
        // MULTIPLY tints the spinner's indeterminate drawable with the yellow colour resource.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorYellow), PorterDuff.Mode.MULTIPLY );
        registerLayout=(LinearLayout)rootView.findViewById(R.id.register_layout);
        goBackImageView=(ImageView)rootView.findViewById(R.id.go_back_image_view);
        profilePictureImageView=(ImageView)rootView.findViewById(R.id.profile_image_view);

        // If Picasso throws while setting up the placeholder load, the image view is left empty
        // instead of crashing onCreateView.
        try{
            Picasso.with(getActivity()).load(R.drawable.empty_user_yellow).transform(new CircleTransformation()).into(profilePictureImageView);
        }catch(Exception f){
            profilePictureImageView.setImageBitmap(null);
        }

        nameEditText=(EditText)rootView.findViewById(R.id.name_edit_text);
        // Name gets focus first; the three other fields start tinted with the hint colour because
        // they begin unfocused.
        nameEditText.requestFocus();
        passwordEditText=(EditText)rootView.findViewById(R.id.password_edit_text);
        passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        confirmPasswordEditText=(EditText)rootView.findViewById(R.id.confirm_password_edit_text);
        confirmPasswordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        emailEditText=(EditText)rootView.findViewById(R.id.email_edit_text);
        emailEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint), PorterDuff.Mode.SRC_IN);
        politicasSeguridadLayout=(LinearLayout)rootView.findViewById(R.id.politicas_seguridad_layout);
        TextView btnRegister=(TextView)rootView.findViewById(R.id.btn_register);

        goBackImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Popping the back stack returns to whichever screen added this fragment.
                getFragmentManager().popBackStack();
            }
        });

        profilePictureImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPictureDialog selectPictureDialog=new SelectPictureDialog();
                // Setting this fragment as target lets the dialog reach it through
                // getTargetFragment.
                selectPictureDialog.setTargetFragment(RegisterFragment.this,0);
                selectPictureDialog.show(getActivity().getSupportFragmentManager(),"profile_picture");
            }
        });

        // The same pattern is used for all four fields: while unfocused the background is tinted
        // with the hint colour, and on focus the filter is cleared so the default background
        // shows.
        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    nameEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint),PorterDuff.Mode.SRC_IN);
                }else{
                    nameEditText.getBackground().clearColorFilter();
                }
            }
        });

        passwordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    passwordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint),PorterDuff.Mode.SRC_IN);
                }else{
                    passwordEditText.getBackground().clearColorFilter();
                }
            }
        });

        confirmPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    confirmPasswordEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint),PorterDuff.Mode.SRC_IN);
                }else{
                    confirmPasswordEditText.getBackground().clearColorFilter();
                }
            }
        });

        emailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    emailEditText.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),R.color.colorTextHint),PorterDuff.Mode.SRC_IN);
                }else{
                    emailEditText.getBackground().clearColorFilter();
                }
            }
        });

        politicasSeguridadLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PrivacyPolicyDialog privacyPolicyDialog =new PrivacyPolicyDialog();
                privacyPolicyDialog.setTargetFragment(RegisterFragment.this,0);
                privacyPolicyDialog.show(getActivity().getSupportFragmentManager(),"privacy_policy");
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Field texts are read at click time, so attemptRegister always validates what is
                // on screen at that moment.
                attemptRegister(nameEditText.getText().toString(),passwordEditText.getText().toString(),confirmPasswordEditText.getText().toString(),emailEditText.getText().toString());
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
        // Closes the instance opened in onCreateView; callbacks that finish after this point must
        // not use this field.
        realm.close();
    }

    /**
     * Clears old errors, then checks email, confirmation, password and name in that order. Each
     * failing check overwrites focusView, so the field highest on the form wins focus. For
     * example, an empty name and an email without '@' show both errors, but focus goes to the name
     * field.
     */
    private void attemptRegister(String name, String password, String confirmPassword, String email) {
        nameEditText.setError(null);
        passwordEditText.setError(null);
        confirmPasswordEditText.setError(null);
        emailEditText.setError(null);

        boolean cancel = false;
        View focusView=null;

        // The only email checks are non-empty and containing '@', so "a@" passes and "ab" fails.
        if (TextUtils.isEmpty(email) || !email.contains("@")) {
            emailEditText.setError(getString(R.string.invalid_email));
            focusView = emailEditText;
            cancel = true;
        }

        // A mismatch is tested only when the confirmation is non-empty. With password "" and
        // confirmation "x", the confirmation field shows the mismatch error and the password field
        // shows its own error.
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordEditText.setError(getString(R.string.invalid_confirm_password));
            focusView = confirmPasswordEditText;
            cancel = true;
        }else if(!confirmPassword.equals(password)){
            confirmPasswordEditText.setError(getString(R.string.invalid_password_confirm_password));
            focusView = confirmPasswordEditText;
            cancel = true;
        }

        if (TextUtils.isEmpty(password)) {
            passwordEditText.setError(getString(R.string.invalid_password));
            focusView = passwordEditText;
            cancel = true;
        }

        if(TextUtils.isEmpty(name)){
            nameEditText.setError(getString(R.string.invalid_name));
            focusView = nameEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt registration and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // hideSoftInputFromWindow needs a view to take a window token from; when nothing has
            // focus, a throwaway View stands in.
            View view = getActivity().getCurrentFocus();
            if (view == null) {
                view = new View(getActivity());
            }
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // The name is split at its last space after trimming. " Ana María López " gives first
            // name "Ana María" and last name "López". "Ana  López" gives "Ana " with its inner
            // trailing space.
            String s=name.trim();
            String firstName=s;
            String lastName="";
            try{
                firstName=s.substring(0,s.lastIndexOf(" "));
                lastName=s.substring(s.lastIndexOf(" ")+1);
            }catch (Exception f){
                // No space in the name: the whole name is the first name
            }
            // An empty string is sent as the image when no upload has produced a URL.
            String image="";
            if(profilePictureUrl!=null){
                Log.i(TAG,"Profile Picture: "+profilePictureUrl);
                image=profilePictureUrl;
            }
            // While an upload is pending, only a dialog is shown and no request is sent; the user
            // has to press register again after the upload callback clears the flag.
            if(uploading){
                UploadingPictureDialog uploadingPictureDialog =new UploadingPictureDialog();
                uploadingPictureDialog.setTargetFragment(this,0);
                uploadingPictureDialog.show(getActivity().getSupportFragmentManager(),"uploading_picture");
            }else {
                // The form is hidden behind the progress layout until a registerEmail callback
                // either restores it or leaves the screen.
                progressLayout.setVisibility(View.VISIBLE);
                registerLayout.setVisibility(View.GONE);
                registerEmail(firstName,lastName,password,email,image);
            }
        }
    }

    /**
     * Shows the chosen picture right away and starts its upload; a cancelled result leaves both
     * the preview and profilePictureUrl unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG,"requestCode="+requestCode+" resultCode="+resultCode);
        switch(requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera result is read from the URI kept in MyApplication, not from the
                    // intent data, and that same URI's path is uploaded.
                    Picasso.with(getActivity()).load(myApplication.getPhotoUri()).transform(new CircleTransformation()).into(profilePictureImageView);
                    uploadProfilePictureBefore(myApplication.getPhotoUri());
                }
                break;
            case SELECT_PHOTO:
                if(resultCode == RESULT_OK){
                    Uri selectedImage = data.getData();
                    Log.i(TAG,"SELECT_PHOTO data.getData()"+data.toUri(0));
                    Picasso.with(getActivity()).load(selectedImage).transform(new CircleTransformation()).into(profilePictureImageView);
                    // The upload needs a file path, so the content URI is resolved through the
                    // MediaStore DATA column instead of being used directly.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    // When the query returns no cursor, or the provider gives no row, no such column
                    // or no path, the preview still shows but no upload starts.
                    if (cursor != null) {
                        boolean found = cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String decodableString = found && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                        cursor.close();
                        if (decodableString != null) {
                            // Uri.parse on a plain path such as "/storage/pic.jpg" gives back that
                            // same path from getPath, which is what uploadProfilePictureBefore
                            // reads.
                            uploadProfilePictureBefore(Uri.parse(decodableString));
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a multipart part named "image" from the file at the URI's path, keeping the file's
     * own name, and enqueues it. The reply arrives asynchronously and only updates the uploading
     * flag and profilePictureUrl.
     */
    private void uploadProfilePictureBefore(Uri fileUri) {
        uploading=true;
        File file = new File(fileUri.getPath());
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"),new File(fileUri.getPath()));
        MultipartBody.Part body = MultipartBody.Part.createFormData("image",file.getName(),requestFile);
        Call<ResponseBody> call=apiClient.uploadProfilePictureBefore(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The flag is cleared before parsing, so a body that fails to read or parse still
                // lets registration go ahead, with whatever URL was stored before.
                uploading=false;
                try{
                    profilePictureUrl=response.body().string();
                    // Keep only the quoted value that follows the first ':' in the response body
                    profilePictureUrl=profilePictureUrl.substring(profilePictureUrl.indexOf(":")+2,profilePictureUrl.lastIndexOf("\""));
                    Log.i(TAG,"Éxito uploadProfilePictureBefore "+profilePictureUrl);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed upload keeps the previous profilePictureUrl, so registration sends
                // either an older picture or none.
                uploading=false;
                Log.i(TAG,"Carga fallida "+t.getMessage());
            }
        });
    }

    /**
     * Hashes the password with the SHA256 helper, sends the registration, and sorts the reply by
     * plain substring checks on the raw body. The first check that matches decides the outcome, so
     * a body containing both "errorRegisteringUser" and "tokenAuthorization" is treated as an
     * error.
     */
    private void registerEmail(final String userName,final String userLastName, String password, final String email,final String image) {
        SHA256 sha256=new SHA256();
        // Only this hash is sent to the server and stored in Realm; the typed password is not kept
        // past this method.
        final String finalPassword=sha256.getSHA256Hash(password);
        Call<ResponseBody> call=apiClient.registerEmail(userName,userLastName,finalPassword,email,image);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        String registerEmailResponse = response.body().string();
                        Log.i(TAG,"Éxito registerEmail");
                        if(registerEmailResponse.contains("errorRegisteringUser")){
                            Log.i(TAG,"Éxito registerEmail errorRegisteringUser");
                            progressLayout.setVisibility(View.GONE);
                            registerLayout.setVisibility(View.VISIBLE);
                            GeneralErrorDialog generalErrorDialog=GeneralErrorDialog.newInstance();
                            generalErrorDialog.setTargetFragment(RegisterFragment.this,0);
                            generalErrorDialog.show(getActivity().getSupportFragmentManager(),"general_error");
                        }else if(registerEmailResponse.contains("userAlreadyExist")){
                            Log.i(TAG,"Éxito registerEmail userAlreadyExist");
                            progressLayout.setVisibility(View.GONE);
                            registerLayout.setVisibility(View.VISIBLE);
                            // The dialog is given the email so it can mention the address that is
                            // already taken.
                            UserAlreadyExistDialog userAlreadyExistDialog=UserAlreadyExistDialog.newInstance(email);
                            userAlreadyExistDialog.setTargetFragment(RegisterFragment.this,0);
                            userAlreadyExistDialog.show(getActivity().getSupportFragmentManager(),"user_already_exist");
                        }else if(registerEmailResponse.contains("tokenAuthorization")){
                            // The body is parsed as a JSON object and the string value of its
                            // "tokenAuthorization" member is taken.
                            String tokenAuthorization=new Gson().fromJson(registerEmailResponse, JsonObject.class).get("tokenAuthorization").getAsString();
                            Log.i(TAG,"Éxito registerEmail tokenAuthorization");
                            // The email is saved in the "register" preferences file; apply writes
                            // in the background and does not report failure.
                            SharedPreferences sharedPreferences=myApplication.getSharedPreferences("register",Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putString("email",email);
                            editor.apply();

                            userRealm=new UserRealm();
                            userRealm.setName(userName);
                            userRealm.setLastName(userLastName);
                            userRealm.setPassword(finalPassword);
                            // Accounts created with an email get the literal text "null" for both
                            // social IDs, not a Java null.
                            userRealm.setFacebookUserId("null");
                            userRealm.setTwitterUserId("null");
                            userRealm.setEmail(email);
                            userRealm.setImage(image);
                            // The token is stored with the "Bearer " prefix already attached.
                            userRealm.setTokenAuthorization("Bearer "+tokenAuthorization);
                            userRealm.setTutorial(true);
                            RealmCastTo realmCastTo=new RealmCastTo();
                            // RealmCastTo turns the unmanaged UserRealm into the User model that
                            // MyApplication holds.
                            user=realmCastTo.RealmToUser(userRealm);
                            // The account exists on the server even when the user has left the
                            // screen meanwhile, so the user is saved all the same: through the
                            // application, and in a Realm of this write's own, as the fragment's
                            // is closed in onDestroy.
                            Realm realm=Realm.getDefaultInstance();
                            realm.beginTransaction();
                            // copyToRealmOrUpdate inserts the user, or updates the stored object
                            // that has the same primary key.
                            realm.copyToRealmOrUpdate(userRealm);
                            realm.commitTransaction();
                            realm.close();

                            myApplication.setUser(user);
                            Log.i(TAG,"User email "+myApplication.getCurrentUser().getEmail());
                            // Subscribes this device to the "push" topic for topic messages.
                            FirebaseMessaging.getInstance().subscribeToTopic("push");
                            String token= FirebaseInstanceId.getInstance().getToken();
                            Log.i(TAG,"Token "+ FirebaseInstanceId.getInstance().getToken());
                            // The device-token request is enqueued without waiting; navigation to
                            // the home screen happens right away whatever its outcome.
                            tokenDeviceRegistration(myApplication.getCurrentUser().getTokenAuthorization().getToken(),token,"android");
                            MainActivity.mainActivity.goHomeActivity();
                        }else{
                            progressLayout.setVisibility(View.GONE);
                            registerLayout.setVisibility(View.VISIBLE);
                            GeneralErrorDialog generalErrorDialog=GeneralErrorDialog.newInstance();
                            generalErrorDialog.setTargetFragment(RegisterFragment.this,0);
                            generalErrorDialog.show(getActivity().getSupportFragmentManager(),"general_error");
                        }
                    } catch (Exception e) {
                        progressLayout.setVisibility(View.GONE);
                        registerLayout.setVisibility(View.VISIBLE);
                        e.printStackTrace();
                    }
                }else{
                    progressLayout.setVisibility(View.GONE);
                    registerLayout.setVisibility(View.VISIBLE);
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG,"Fracaso registerEmail "+statusCode+" "+errorBody);
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressLayout.setVisibility(View.GONE);
                registerLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends the bearer token, the Firebase token and the platform name. Its callbacks only log the
     * result, and nothing else in this class waits on or reads it.
     */
    private void tokenDeviceRegistration(String tokenAuthorization, String firebaseToken, String platform) {
        Call<ResponseBody>call=apiClient.tokenDeviceRegistration(tokenAuthorization,firebaseToken,platform);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()) {
                    try {
                        String tokenDeviceRegistrationResponse = response.body().string();
                        Log.i(TAG,"Éxito tokenDeviceRegistration "+tokenDeviceRegistrationResponse);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG,"Fracaso tokenDeviceRegistration "+statusCode+" "+errorBody);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.i(TAG,"onFailure tokenDeviceRegistration "+t.getMessage());
            }
        });
    }
}

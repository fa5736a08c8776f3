package com.renlenix.combatespaceko;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.AchievementRealm;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserInfo;
import com.facebook.AccessToken;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Application object shared by every screen: the API client, the signed-in user and his info,
 * the achievements list, the Facebook token, the picture being taken and the app settings.
 * onCreate also starts the libraries that no other class starts.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    private ApiClient apiClient;
    private User user;
    private UserInfo userInfo;
    private List<AchievementRealm> achievements;
    private AccessToken accessToken;
    private Uri photoUri;
    private boolean billing;
    private boolean sound = true;
    private String firebaseToken;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        sound = getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("sound", true);

        Realm.init(this);
        Fresco.initialize(this);
        FirebaseApp.initializeApp(this);
        // Layouts pick their font through the fontPath attribute. No default font is set.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build());

        // One Retrofit client for the whole app. The paths of ApiClient are relative, so the base
        // URL ends in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getString(R.string.base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiClient = retrofit.create(ApiClient.class);
    }

    public ApiClient getApiClient() {
        return apiClient;
    }

    /**
     * The signed-in user (not getUser: Context has a getUser of its own).
     */
    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Null until HomeActivity builds the list for the first time.
     */
    public List<AchievementRealm> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<AchievementRealm> achievements) {
        this.achievements = achievements;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The key the billing helper checks purchases with.
     */
    public String getBase64EncodedPublicKey() {
        return getString(R.string.base64_encoded_public_key);
    }

    public Uri getPhotoUri() {
        return photoUri;
    }

    public void setPhotoUri(Uri photoUri) {
        this.photoUri = photoUri;
    }

    /**
     * True while a purchase flow is running.
     */
    public boolean isBilling() {
        return billing;
    }

    public void setBilling(boolean billing) {
        this.billing = billing;
    }

    /**
     * Sound is on until the user turns it off in the settings; the choice is kept in the
     * "settings" preferences and read back when the application starts.
     */
    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
        getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("sound", sound).apply();
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
        Log.i(TAG, "Firebase token guardado");
    }
}

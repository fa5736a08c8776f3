package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.dialogs.RecoverPasswordDialog;
import com.renlenix.combatespaceko.fragments.login.LoginFragment;
import com.renlenix.combatespaceko.fragments.login.RegisterFragment;
import com.renlenix.combatespaceko.fragments.login.SignInFragment;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Launcher. Hosts the login screen and, on top of it in the back stack, the sign-in and register
 * screens. A signed-in user goes on to HomeActivity.
 */
public class MainActivity extends AppCompatActivity implements RecoverPasswordDialog.OkListener {

    private static final String TAG = "MainActivity";
    public static MainActivity mainActivity;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static handle the login fragments use to navigate. Each new instance overwrites it.
        mainActivity = this;

        fragmentManager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the screens by itself.
        if (savedInstanceState == null) {
            LoginFragment loginFragment = LoginFragment.newInstance();
            fragmentManager.beginTransaction()
                    .replace(R.id.contain, loginFragment, "LoginFragment")
                    .commit();
        }
    }

    public void goSignIn() {
        SignInFragment signInFragment = SignInFragment.newInstance();
        // On the back stack, so the fragment's go-back button (popBackStack) returns to the login.
        fragmentManager.beginTransaction().addToBackStack("SignInFragment")
                .replace(R.id.contain, signInFragment, "SignInFragment")
                .commit();
    }

    public void goRegister() {
        RegisterFragment registerFragment = RegisterFragment.newInstance();
        fragmentManager.beginTransaction().addToBackStack("RegisterFragment")
                .replace(R.id.contain, registerFragment, "RegisterFragment")
                .commit();
    }

    /**
     * The login task is over: home replaces this activity.
     */
    public void goHomeActivity() {
        Log.i(TAG, "goHomeActivity");
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On the sign-in screen the fragment decides: it stays while a sign-in is running.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = fragmentManager.findFragmentById(R.id.contain);
        if (fragment instanceof SignInFragment) {
            ((SignInFragment) fragment).goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * RecoverPasswordDialog reports the email here. The sign-in screen that opened it sends the
     * recovery request.
     */
    @Override
    public void onOk(String email) {
        Fragment fragment = fragmentManager.findFragmentById(R.id.contain);
        if (fragment instanceof SignInFragment) {
            Log.i(TAG, "Es SignInFragment");
            ((SignInFragment) fragment).onOk(email);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "MainActivity onActivityResult");
        // The Facebook and Twitter sign-in results are read by the login screen.
        Fragment fragment = fragmentManager.findFragmentById(R.id.contain);
        if (fragment instanceof LoginFragment) {
            Log.i(TAG, "Es LoginFragment");
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

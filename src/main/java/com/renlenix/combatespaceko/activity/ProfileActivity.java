/*
 * Shows the signed-in user's profile, with avatar, name, last name and coin count, above a
 * five-tab pager. User and UserInfo are read once from the application object in onCreate, so
 * later changes to them are not reflected until the activity is recreated. An in-app billing
 * helper is created and set up in onCreate and handed to PacksAdapter through getHelper. onDestroy
 * disposes of it and nulls it. The progress and profile layouts are exposed through getters, and
 * this class never changes their visibility itself.
 */
package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.adapters.PacksAdapter;
import com.renlenix.combatespaceko.adapters.ViewPagerAdapterUser;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.billing.IabHelper;
import com.renlenix.combatespaceko.billing.IabResult;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.model.UserInfo;
import com.renlenix.combatespaceko.util.CustomTabLayout;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends AppCompatActivity implements PacksAdapter.IABHelperProvider {

    private static final String TAG = "ProfileActivity";
    /**
     * Static handle to the running instance; each new instance overwrites it, and it is cleared
     * when that instance is destroyed.
     */
    public static ProfileActivity mProfileActivity;

    private ApiClient apiClient;
    private MyApplication myApplication;
    private User user;
    private UserInfo userInfo;
    /**
     * Null after onDestroy. Before that it is returned by getHelper whether or not setup
     * succeeded, because the setup callback only logs the result.
     */
    private IabHelper iabHelper;
    /**
     * Read from the application object and passed straight to IabHelper for verifying purchases.
     */
    private String base64EncodedPublicKey;
    private LinearLayout progressLayout, profileLayout;
    private ProgressBar progressBar;
    private ImageView userImageView;
    private TextView userName, userLastname, userCoins;
    //Página e índice
    private ViewPagerAdapterUser adapterUser;
    private ViewPager viewPager;
    //Pestañas
    CharSequence titles[] = {"Predicciones", "Desafíos", "Categorías", "Logros", "Tienda"};
    private int numbOfTabs = 5;
    private CustomTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        mProfileActivity = this;

        // The cast requires the manifest's application class to be MyApplication; any other class
        // throws ClassCastException here.
        myApplication = (MyApplication) getApplicationContext();
        apiClient = myApplication.getApiClient();
        base64EncodedPublicKey = myApplication.getBase64EncodedPublicKey();
        user = myApplication.getCurrentUser();
        userInfo = myApplication.getUserInfo();

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);

        LinearLayout goBackLayout = (LinearLayout) findViewById(R.id.go_back_layout);
        LinearLayout settingsLayout = (LinearLayout) findViewById(R.id.settings_layout);
        userImageView = (ImageView) findViewById(R.id.user_image_view);
        userName = (TextView) findViewById(R.id.user_name);
        userLastname = (TextView) findViewById(R.id.user_lastname);
        userCoins = (TextView) findViewById(R.id.user_coins);

        new RoundedTransformationBuilder().borderWidthDp(2)
                .cornerRadiusDp(30)
                .borderColor(Color.parseColor("#ffd200"))
                .oval(true)
                .build();

        // An exception thrown while starting the avatar load swaps in the bundled empty-user
        // image, which is also cropped to a circle.
        try {
            Glide.with(getApplicationContext())
                    .load(user.getImage())
                    .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                    .into(userImageView);
        } catch (Exception e) {
            Glide.with(getApplicationContext())
                    .load(R.drawable.empty_user_yellow)
                    .bitmapTransform(new CropCircleTransformation(getApplicationContext()))
                    .into(userImageView);
        }

        userName.setText(user.getName());
        userLastname.setText(user.getLastName());
        userCoins.setText(String.valueOf(userInfo.getCoins()));

        // Create the helper, passing it our context and API key
        iabHelper = new IabHelper(this, base64EncodedPublicKey);
        // Setup completes asynchronously. Its result is only logged, so a failed setup does not
        // disable anything on this screen.
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    Log.i(TAG, "In-app Billing setup failed: " + result);
                } else {
                    Log.i(TAG, "In-app Billing is set up OK " + result.toString());
                }
            }
        });

        // Runs after setContentView, because it looks up the pager and tab views by id.
        createTabs();

        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the pager adapter from titles, numbOfTabs and userInfo, then lets the tab layout
     * create one tab per adapter page. Next it walks the tab views to apply the asset font. This
     * walk assumes the tab layout's first child is the tab strip and that each tab is a ViewGroup;
     * any other structure throws ClassCastException.
     */
    private void createTabs() {
        adapterUser = new ViewPagerAdapterUser(getSupportFragmentManager(), titles, numbOfTabs, userInfo);
        //Crear el ViewPager y establecer Adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapterUser);
        //Asignar elementos de Tabs (Elementos visuales)
        tabLayout = (CustomTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Font path
        String fontPath = "FlamaCondensed-Basic.ttf";
        // Text Typeface
        Typeface tabTypeFace = Typeface.createFromAsset(getAssets(), fontPath);
        // Iterate over all tabs and set the font
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        // With five titles tabsCount is 5. Each tab's TextView children get the font, and non-text
        // children such as icons are skipped by the instanceof check.
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(tabTypeFace);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iabHelper != null) {
            // dispose releases the helper's connection to the billing service. Nulling the field
            // afterwards makes getHelper return null to any caller that outlives this activity.
            iabHelper.dispose();
        }
        iabHelper = null;
        // A newer instance may already hold the handle; only this one's is cleared.
        if (mProfileActivity == this) {
            mProfileActivity = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public LinearLayout getProgressLayout() {
        return progressLayout;
    }

    public LinearLayout getProfileLayout() {
        return profileLayout;
    }

    @Override
    public IabHelper getHelper() {
        return iabHelper;
    }

}

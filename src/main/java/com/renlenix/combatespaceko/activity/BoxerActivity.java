/*
 * onCreate reads the API client and the signed-in user's token from MyApplication, unwraps the
 * boxer from the intent and starts boxerDataSheet asynchronously. Only a successful response
 * stores BoxerStats. createTabs then hands it, with titles and numbOfTabs, to the pager adapter
 * before the boxer layout replaces the progress layout. The signed-in user must be set in
 * MyApplication before this screen opens, or reading its token throws.
 */
package com.renlenix.combatespaceko.activity;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.adapters.ViewPagerAdapterBoxer;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.model.Boxer;
import com.renlenix.combatespaceko.model.BoxerStats;
import com.renlenix.combatespaceko.util.CustomTabLayout;

import okhttp3.ResponseBody;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Data sheet of the boxer passed in the "boxer" extra. The sheet is loaded from the server, then
 * shown in five tabs: fights, titles, height, weight and KO.
 */
public class BoxerActivity extends AppCompatActivity {

    private static final String TAG = "BoxerActivity";

    private ApiClient apiClient;
    private MyApplication myApplication;
    private Boxer boxer;
    private BoxerStats boxerStats;
    private LinearLayout progressLayout, boxerLayout;
    private ProgressBar progressBar;
    //Página e índice
    private ViewPagerAdapterBoxer adapterBoxer;
    private ViewPager viewPager;
    //Pestañas
    CharSequence titles[] = {"Peleas", "Títulos", "Altura", "Peso", "KO"};
    /**
     * Must match the number of entries in titles: 5 titles, 5 tabs.
     */
    private int numbOfTabs = 5;
    private CustomTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boxer);

        // The cast only holds while MyApplication is the app's Application class; otherwise it
        // throws ClassCastException.
        myApplication = (MyApplication) getApplicationContext();
        apiClient = myApplication.getApiClient();

        // The intent must carry a "boxer" extra wrapped with Parcels; with no extras at all,
        // getExtras() returns null and this line throws.
        boxer = Parcels.unwrap(getIntent().getExtras().getParcelable("boxer"));
        Log.i(TAG, "Boxer " + boxer.getLastName());

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // MULTIPLY blends the spinner's colors with colorYellow, tinting it yellow.
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        boxerLayout = (LinearLayout) findViewById(R.id.boxer_layout);

        LinearLayout goBackLayout = (LinearLayout) findViewById(R.id.go_back_layout);
        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The progress stays up until the sheet arrives, the tabs are built only then; a failed
        // call is only logged.
        boxerDataSheet(boxer.getId(), myApplication.getCurrentUser().getTokenAuthorization().getToken());
    }

    /**
     * Retrofit on Android runs these callbacks on the main thread, so onResponse may change views
     * directly.
     */
    private void boxerDataSheet(String boxerId, String token) {

        Call<BoxerStats> call = apiClient.boxerDataSheet(boxerId, token);
        call.enqueue(new Callback<BoxerStats>() {
            @Override
            public void onResponse(Call<BoxerStats> call, Response<BoxerStats> response) {

                // True only for status codes 200 to 299; other responses carry an error body
                // instead of BoxerStats.
                if (response.isSuccessful()) {

                    Log.i(TAG, "Éxito boxerDataSheet");
                    boxerStats = response.body();
                    // boxerStats must be set before createTabs, since the adapter is built with
                    // it.
                    createTabs();

                    progressLayout.setVisibility(View.GONE);
                    boxerLayout.setVisibility(View.VISIBLE);

                } else {

                    int statusCode = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG, "Fracaso boxerDataSheet " + statusCode + " " + errorBody);
                }
            }

            @Override
            public void onFailure(Call<BoxerStats> call, Throwable t) {
                // Reached on network errors or when the response can't be converted, not on HTTP
                // error codes.
                Log.i(TAG, "onFailure boxerDataSheet " + t.getMessage());
            }
        });
    }

    private void createTabs() {
        adapterBoxer = new ViewPagerAdapterBoxer(getSupportFragmentManager(), titles, numbOfTabs, boxerStats);
        //Crear el ViewPager y establecer Adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapterBoxer);
        //Asignar elementos de Tabs (Elementos visuales)
        tabLayout = (CustomTabLayout) findViewById(R.id.sliding_tabs);
        // Links the tab strip to the pager so its tabs follow the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping lets Calligraphy apply the fontPath attribute, configured in MyApplication, to
        // views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}

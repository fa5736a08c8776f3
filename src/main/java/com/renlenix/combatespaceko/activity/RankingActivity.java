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

import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.adapters.ViewPagerAdapterMundialRanking;
import com.renlenix.combatespaceko.util.CustomTabLayout;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * World ranking: a predictions tab and a challenges tab. Each tab's fragment loads its ranking
 * and switches between this activity's progress layout and ranking layout while it does.
 */
public class RankingActivity extends AppCompatActivity {

    private static final String TAG = "RankingActivity";

    private LinearLayout progressLayout, rankingLayout;
    private ProgressBar progressBar;
    //Página e índice
    private ViewPagerAdapterMundialRanking adapterRanking;
    private ViewPager viewPager;
    //Pestañas
    CharSequence titles[] = {"Predicciones", "Desafíos"};
    /**
     * Must match the number of entries in titles: 2 titles, 2 tabs.
     */
    private int numbOfTabs = 2;
    private CustomTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);

        progressLayout = (LinearLayout) findViewById(R.id.progress_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(this, R.color.colorYellow), PorterDuff.Mode.MULTIPLY);
        // The ranking layout holds the tabs and the pager. It starts invisible, not gone, so the
        // pager is still measured and builds the fragments that then take over both layouts.
        rankingLayout = (LinearLayout) findViewById(R.id.ranking_layout);

        LinearLayout goBackLayout = (LinearLayout) findViewById(R.id.go_back_layout);

        createTabs();

        goBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void createTabs() {
        Log.i(TAG, "createTabs");
        adapterRanking = new ViewPagerAdapterMundialRanking(getSupportFragmentManager(), titles, numbOfTabs);
        //Crear el ViewPager y establecer Adapter
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(adapterRanking);
        //Asignar elementos de Tabs (Elementos visuales)
        tabLayout = (CustomTabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * The ranking fragments show this while their ranking loads.
     */
    public LinearLayout getProgressLayout() {
        return progressLayout;
    }

    public LinearLayout getRankingLayout() {
        return rankingLayout;
    }

}

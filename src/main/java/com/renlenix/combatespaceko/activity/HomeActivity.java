/*
 * Runs the main screen. It loads the achievement list, shows a popup when another part of the app
 * broadcasts that an achievement was unlocked, and either places the home fragment or sends the
 * user to the tutorial. onCreate opens a Realm instance, fills the achievement list in
 * MyApplication when none exists, builds the broadcast receiver and loads the stored user. onStart
 * registers the receiver, and onDestroy unregisters it and closes Realm. onResume reads the user
 * loaded in onCreate to choose between goHome and the tutorial screen, and it shares the
 * achievementDialog field with the receiver so a popup that failed to show can be shown on a later
 * resume.
 */
package com.renlenix.combatespaceko.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.dialogs.AchievementDialog;
import com.renlenix.combatespaceko.fragments.challenges.ChallengeCardsFragment;
import com.renlenix.combatespaceko.fragments.home.HomeFragment;
import com.renlenix.combatespaceko.model.AchievementRealm;
import com.renlenix.combatespaceko.model.UserRealm;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Besides being the screen, it takes ChallengeCardsFragment delete callbacks and forwards them to
 * the home fragment that goHome placed.
 */
public class HomeActivity extends AppCompatActivity implements ChallengeCardsFragment.OnDeleteListener {

    private final static String TAG = "HomeActivity";
    /**
     * Set to the most recently created instance in onCreate, so other classes can reach it without
     * holding a reference.
     */
    public static HomeActivity mHomeActivity;
    /**
     * Opened in onCreate and closed in onDestroy. Objects read through it, such as userRealm, can
     * only be read while it is open.
     */
    private Realm realm;
    /**
     * The user row read in onCreate. When several rows exist it holds the last one returned.
     * onResume reads its tutorial flag, so onCreate must have filled it first.
     */
    private UserRealm userRealm;
    private MyApplication myApplication;
    /**
     * The same list MyApplication holds. The receiver picks entries by position, so index n must
     * be the achievement that its branch names.
     */
    private List<AchievementRealm> achievements;
    private BroadcastReceiver mBroadcastReceiver;
    private FragmentManager fragmentManager;
    /**
     * The last popup the receiver built. It is kept so a newer unlock can dismiss it, or so
     * onResume can show it when it was marked pending.
     */
    private AchievementDialog achievementDialog;

    //Tab selection
    public static int tabSelection;
    private Boolean exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The achievement list is stored on the application object, so it outlives this screen and
        // is reused when the screen is created again.
        myApplication = (MyApplication) getApplicationContext();
        achievements = myApplication.getAchievements();

        mHomeActivity = this;
        realm = Realm.getDefaultInstance();
        // Reset to 0 each time the screen is created, whatever value an earlier instance left in
        // the static field.
        tabSelection = 0;

        // Sends an asynchronous Graph API GET for the app's link hosts with the current Facebook
        // access token. The answer is only logged, and nothing here waits for it or depends on it.
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/app/app_link_hosts",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        Log.i(TAG, response.toString());
                    }
                });
        request.executeAsync();

        // Builds the list only when MyApplication has none. A later creation of this screen
        // therefore reuses the stored list, with whatever changes were made to it, instead of a
        // fresh one.
        if (achievements == null) {
            Log.i(TAG, "Crear arreglo de achievements en falso");
            achievements = getAchievementsList();
            myApplication.setAchievements(achievements);
        }

        // Handles "logro_desbloqueado" broadcasts once onStart has registered it. The "logro"
        // extra is matched by substring against fixed names, and the first matching branch picks
        // an index into achievements and shows that entry's photo and name in a new dialog.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String logro = intent.getStringExtra("logro");
                Log.i(TAG, "Mensaje en Local Broadcastreceiver " + logro);

                // Only one achievement dialog is kept at a time. A new unlock dismisses the
                // previous one before replacing the field; a pending one was never shown, so it is
                // only replaced.
                if (achievementDialog != null && !achievementDialog.isPending()) {
                    achievementDialog.dismiss();
                }

                try {
                    // Branch order matters because every test is a substring check. "Aprendiz de
                    // Coach" is caught at index 8 before the plain "Coach" test is reached. The
                    // index 11 and 14 tests exclude the longer names that contain theirs. A text
                    // matching no branch shows nothing and leaves the field unchanged.
                    if (logro.contains("Primer Asalto")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(0).getPhoto(), achievements.get(0).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Apostador Novato")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(1).getPhoto(), achievements.get(1).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Jab Novato")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(2).getPhoto(), achievements.get(2).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Aprendiz de juez")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(3).getPhoto(), achievements.get(3).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Amateur")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(4).getPhoto(), achievements.get(4).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Voceador")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(5).getPhoto(), achievements.get(5).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Tirar la toalla")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(6).getPhoto(), achievements.get(6).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Fans del Boxeo")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(7).getPhoto(), achievements.get(7).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Aprendiz de Coach")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(8).getPhoto(), achievements.get(8).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Uppercut Derecho")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(9).getPhoto(), achievements.get(9).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Visionario del Boxeo")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(10).getPhoto(), achievements.get(10).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Campeón") && !logro.contains("Cinturón de Campeón")) {
                        // Reached only for a text with "Campeón" but not "Cinturón de Campeón".
                        // Without that exclusion the longer name would stop here and show entry 11
                        // instead of 29. "Campeonato Mundial" lacks the accented form, so it falls
                        // through to index 18.
                        achievementDialog = AchievementDialog.newInstance(achievements.get(11).getPhoto(), achievements.get(11).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Comentarista")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(12).getPhoto(), achievements.get(12).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Boxeo Retro")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(13).getPhoto(), achievements.get(13).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Coach") && !logro.contains("Coach Experto")) {
                        // Reached only for "Coach" without "Coach Experto". For example, "Coach
                        // Experto" skips this test and stops at index 26, while "Aprendiz de
                        // Coach" was already taken at index 8.
                        achievementDialog = AchievementDialog.newInstance(achievements.get(14).getPhoto(), achievements.get(14).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Gran Hook")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(15).getPhoto(), achievements.get(15).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Gran Referi")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(16).getPhoto(), achievements.get(16).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Medalla de Plata")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(17).getPhoto(), achievements.get(17).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Campeonato Mundial")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(18).getPhoto(), achievements.get(18).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Historias de Ring")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(19).getPhoto(), achievements.get(19).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Cross de Acero")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(20).getPhoto(), achievements.get(20).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Gran Juez")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(21).getPhoto(), achievements.get(21).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Medalla de Oro")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(22).getPhoto(), achievements.get(22).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Ring en Vivo")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(23).getPhoto(), achievements.get(23).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Narrador")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(24).getPhoto(), achievements.get(24).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Guantes de Oro")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(25).getPhoto(), achievements.get(25).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Coach Experto")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(26).getPhoto(), achievements.get(26).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Super K.O")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(27).getPhoto(), achievements.get(27).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Guru del Boxeo")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(28).getPhoto(), achievements.get(28).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Cinturón de Campeón")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(29).getPhoto(), achievements.get(29).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    } else if (logro.contains("Microfono de Oro")) {
                        achievementDialog = AchievementDialog.newInstance(achievements.get(30).getPhoto(), achievements.get(30).getName());
                        achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                    }

                } catch (Exception wtf) {
                    // Any exception in the branches lands here, such as a failing show or an index
                    // past the end of a shorter list. Whatever dialog the field then holds is
                    // flagged pending, so onResume shows it once the tutorial is done.
                    Log.i(TAG, wtf.getMessage());
                    achievementDialog.setPending(true);
                }

            }
        };

        // Reads every stored user and keeps the last one in the field. The loop variable has the
        // same name as the field, which is why the assignment uses this.userRealm.
        RealmQuery<UserRealm> query = realm.where(UserRealm.class);
        RealmResults<UserRealm> playersRealmResults = query.findAll();
        for (UserRealm userRealm : playersRealmResults) {
            Log.i(TAG, "Tutorial " + userRealm.isTutorial());
            this.userRealm = userRealm;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Broadcasts use LocalBroadcastManager, so only senders inside this app process reach the
        // receiver. It stays registered until onDestroy, so the registration of an earlier
        // onStart is dropped first: twice registered, a push would be handled twice.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(mBroadcastReceiver,
                        new IntentFilter("logro_desbloqueado"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        exit = false;

        // The tutorial flag decides the path on every resume. When it is false, the home content
        // and any pending popup are handled. When it is true, the tutorial screen opens again on
        // each resume until the flag changes.
        if (!userRealm.isTutorial()) {
            //Esto sirve para, en caso que el usuario regrese por medio del boton
            //Se devuelva al inicio de la aplicacion.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                this.goHome();
            }

            // A dialog left pending by the receiver is shown again only on this path: tutorial
            // done. It is then cleared so it is shown once.
            if (achievementDialog != null && achievementDialog.isPending()) {
                achievementDialog.show(getSupportFragmentManager(), "AchievementDialog");
                achievementDialog.setPending(false);
            }
        }else{
            // This activity is not finished here and stays below the tutorial screen. Coming back
            // resumes it, which checks the flag again.
            Intent intent = new Intent(this, TutorialSlidePagerActivity.class);
            startActivity(intent);
        }

    }


    /**
     * Called from onResume when the back stack is empty. It builds a new HomeFragment on each call
     * instead of reusing one already in the container.
     */
    public void goHome() {
        // Call the factory on the home fragment, and use the returned
        //instance.
        HomeFragment fragment = HomeFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();

        // Each call adds a back stack entry named "HomeFragment" and replaces whatever is in
        // R.id.contain with the fragment tagged "HomeFragment", which onDelete looks up. A cancel's
        // answer may call it while the app is in the background, or once this screen is gone,
        // when the change is dropped.
        fragmentManager.beginTransaction().addToBackStack("HomeFragment")
                .replace(R.id.contain, fragment, "HomeFragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed pops a back stack entry when one exists, but finish then closes the
        // screen anyway. Back therefore always leaves this activity, even with home entries
        // stacked.
        super.onBackPressed();
        finish();

    }

    @Override
    protected void onDestroy() {
        // The Realm instance opened in onCreate is closed here. After that, userRealm and any
        // other object read through it can no longer be used.
        super.onDestroy();

        //Cierre de Realm
        realm.close();

        // Unregistered here rather than in onStop. Unlock broadcasts therefore still reach the
        // receiver while the screen is stopped, and a failing show there leaves the dialog pending
        // for onResume.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);

    }

    /**
     * Called through OnDeleteListener by ChallengeCardsFragment. The play flag is passed through
     * unchanged to the home fragment.
     */
    @Override
    public void onDelete(boolean play) {
        fragmentManager = getSupportFragmentManager();
        // Uses the same tag that goHome sets. If no home fragment was added, or it has been
        // removed, the lookup returns null and the event is dropped without any message besides
        // the absent log line.
        HomeFragment homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("HomeFragment");

        if (homeFragment != null) {
            Log.i(TAG, "Full circle");
            homeFragment.onDelete(play);
        }

    }

    /**
     * Wraps the base context with Calligraphy before the activity uses it, so the library's font
     * handling applies to the views inflated here. It has to happen in attachBaseContext, which
     * runs before onCreate and setContentView.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Builds the default 31 entries with ids 0 to 30 in list order, so each entry's id equals its
     * index. The receiver's fixed indices 0 to 30 rely on this order. Each entry gets a
     * description, a drawable and two false flags.
     */
    private List<AchievementRealm> getAchievementsList() {
        List<AchievementRealm> allItems = new ArrayList<>();

        // Adding, removing or reordering entries shifts the positions that the receiver reads. Its
        // branches must then change along with this list, or an unlock will show the wrong entry.
        allItems.add(new AchievementRealm(0, "El usuario finaliza correctamente el tutorial", R.drawable.primer_asalto, false, false));
        allItems.add(new AchievementRealm(1, "Ver un video gratis en la sección de shop", R.drawable.apostador_novato, false, false));
        allItems.add(new AchievementRealm(2, "Ganar el primer desafío", R.drawable.jab_novato, false, false));
        allItems.add(new AchievementRealm(3, "Acertar la primera predicción", R.drawable.aprendiz_juez, false, false));
        allItems.add(new AchievementRealm(4, "Invitar a un amigo de Facebook", R.drawable.amateur, false, false));
        allItems.add(new AchievementRealm(5, "Publica por primera vez el resultado de tus predicciones", R.drawable.voceador, false, false));
        allItems.add(new AchievementRealm(6, "El usuario cancela por primera vez un desafío o una predicción", R.drawable.tirar_toalla, false, false));
        allItems.add(new AchievementRealm(7, "Invitar a 10 amigos de Facebook", R.drawable.fans_boxeo, false, false));
        allItems.add(new AchievementRealm(8, "Usar por primera vez los power ups", R.drawable.aprendiz_coach, false, false));
        allItems.add(new AchievementRealm(9, "Ganar 20 desafíos", R.drawable.uppercut_derecho, false, false));
        allItems.add(new AchievementRealm(10, "Acertar 15 predicciones", R.drawable.visionario_boxeo, false, false));
        allItems.add(new AchievementRealm(11, "Ganar 10 desafíos en la categoría Campeones", R.drawable.campeon, false, false));
        allItems.add(new AchievementRealm(12, "Publicar por primera vez los resultados de desafíos en redes sociales", R.drawable.comentarista, false, false));
        allItems.add(new AchievementRealm(13, "Ganar 20 desafíos en la categoría Historia", R.drawable.boxeo_retro, false, false));
        allItems.add(new AchievementRealm(14, "Usar 10 power ups", R.drawable.coach, false, false));
        allItems.add(new AchievementRealm(15, "Ganar 45 desafíos", R.drawable.gran_hook, false, false));
        allItems.add(new AchievementRealm(16, "Acertar 25 Predicciones", R.drawable.gran_referi, false, false));
        allItems.add(new AchievementRealm(17, "Ganarle a 30 veces a amigos de Facebook", R.drawable.medalla_de_plata, false, false));
        allItems.add(new AchievementRealm(18, "Ganar 20 Desafíos en la categoría Geografía", R.drawable.campeonato_mundial, false, false));
        allItems.add(new AchievementRealm(19, "Ganar 30 desafíos en la categoría curiosidades", R.drawable.historia_boxeo, false, false));
        allItems.add(new AchievementRealm(20, "Ganar 69 desafíos", R.drawable.cross_acero, false, false));
        allItems.add(new AchievementRealm(21, "Acertar 35 Predicciones", R.drawable.juez_boxeo, false, false));
        allItems.add(new AchievementRealm(22, "Ganarle a 60 veces a amigos de Facebook", R.drawable.medalla_oro, false, false));
        allItems.add(new AchievementRealm(23, "Ir al app Space Go!", R.drawable.ring_vivo, false, false));
        allItems.add(new AchievementRealm(24, "Publicar 10 resultados de desafíos en redes sociales", R.drawable.narrador, false, false));
        allItems.add(new AchievementRealm(25, "Ganar 40 desafíos en la categoría técnica", R.drawable.guantes_oro, false, false));
        allItems.add(new AchievementRealm(26, "Usar 30 power ups", R.drawable.punch_boxeo, false, false));
        allItems.add(new AchievementRealm(27, "Ganar 98 desafíos", R.drawable.super_ko, false, false));
        allItems.add(new AchievementRealm(28, "Acertar 45 Predicciones", R.drawable.guru_boxeo, false, false));
        allItems.add(new AchievementRealm(29, "Ganarle a 35 amigos de Facebook diferentes", R.drawable.cinturon_campeon, false, false));
        allItems.add(new AchievementRealm(30, "Publicar 25 resultados de desafíos en redes sociales", R.drawable.microfono_oro, false, false));

        return allItems;


    }
}

/*
 * Shows the current user's Facebook friends who are also opponents known to the app's server, with
 * search filtering and a Facebook app-invite action. onCreateView starts a Graph API request for
 * the user's friends. Its callback fills facebookFriendMap keyed by Facebook id, then calls
 * facebookUsersList, which fetches opponents from the server, keeps those whose Facebook id is in
 * the map, builds the adapter and dismisses the progress dialog. After a successful invite dialog,
 * a Realm flag is checked and, if no completed invite is stored, inviteFacebookFriends asks the
 * server to invite and records the flag on success. The Realm instance opened in onCreateView is
 * shared by the invite callback and closed in onDestroy.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.adapters.FacebookFriendsListAdapter;
import com.renlenix.combatespaceko.api.ApiClient;
import com.renlenix.combatespaceko.dialogs.ProgressDialogFragment;
import com.renlenix.combatespaceko.model.FacebookFriend;
import com.renlenix.combatespaceko.model.FacebookOpponent;
import com.renlenix.combatespaceko.model.InviteFriendsRealm;
import com.renlenix.combatespaceko.model.User;
import com.renlenix.combatespaceko.util.DialogFacebook;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragmento para obtener la lista de amigos de facebook que también
 * son usuarios de la app
 *
 * Una subclase {@link Fragment}.
 */
public class FacebookFriendsChallengeFragment extends Fragment{

    private static final String TAG = "FacebookFriends";
    /**
     * Read from the fragment arguments in onCreate and handed unchanged to the list adapter; it
     * stays null when no arguments were set.
     */
    private String cardType;
    private MyApplication myApplication;
    private ApiClient apiClient;
    private User user;
    private Realm realm;
    private RecyclerView facebookFriendsListView;
    private View rootView;
    private FacebookFriendsListAdapter facebookFriendsListAdapter;
    private SearchView friendSearchView;
    private ProgressDialogFragment progressDialogFragment;
    /**
     * Created anew on each invite click and fed by onActivityResult, so the invite dialog's result
     * reaches the callback registered with it.
     */
    private CallbackManager callbackManager;
    /**
     * Opponents kept after matching against the friends map; replaced by a new list on each
     * successful server response.
     */
    private List<FacebookOpponent> facebookUsersList;
    /**
     * Facebook friends keyed by Facebook id, used only to test which server opponents are friends;
     * set to null once that filtering is done.
     */
    private Map<String, FacebookFriend> facebookFriendMap;

    public FacebookFriendsChallengeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment
     * @return A new instance of fragment FacebookFriendsChallengeFragment.
     */
    public static FacebookFriendsChallengeFragment newInstance(String cardType) {
        // The card type travels in the arguments Bundle under "cardType", the key onCreate reads
        // back, so it is kept when the system recreates the fragment.
        FacebookFriendsChallengeFragment fragment = new FacebookFriendsChallengeFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            cardType = getArguments().getString("cardType");
            if (cardType != null) {
                Log.i(TAG, "cardType "+cardType);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_facebook_friends, container, false);
        // Inflate the layout for this fragment
        myApplication = (MyApplication) getActivity().getApplicationContext();
        // The API client and current user come from the application object; the user's
        // authorization token is read from it later for both server calls.
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();
        // One Realm instance for the fragment, closed in onDestroy: the view can be built again
        // before then.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }

        //todo implementar fabric o analytics para medir tiempo de carga de lista de amigos
        //Inicializar y mostrar dialogo de progreso
        progressDialogFragment = ProgressDialogFragment.newInstance("","Cargando...");
        // The dialog stays up until the opponents list is loaded and the adapter is set, or its
        // request fails.
        progressDialogFragment.show(getActivity().getSupportFragmentManager(),"Milanta");

        //Inicializar view
        friendSearchView = (SearchView) rootView.findViewById(R.id.friends_search_view);
        facebookFriendsListView = (RecyclerView) rootView.findViewById(R.id.facebook_friends_list);
        // Each row has the same size, so the RecyclerView can skip relayout of itself when the
        // adapter's contents change.
        facebookFriendsListView.setHasFixedSize(true);
        facebookFriendsListView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        facebookUsersList = new ArrayList<>();

        AccessToken fbToken = myApplication.getAccessToken();
        // The map is made empty before the Graph request so it is never null while the request is
        // pending; the callback replaces it with a filled one.
        facebookFriendMap = new HashMap<>();
        facebookFriendsList(fbToken);

        TextView facebookInviteFriends = (TextView) rootView.findViewById(R.id.facebook_invite_friends);

        //Listener para el search
        friendSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter is null until the opponents list has loaded, so a query typed before
                // then throws here; the exception is caught and only logged.
                try {
                    facebookFriendsListAdapter.setFilter(query);
                }catch (Exception e){
                    Log.i(TAG,"Error agregando el filtro de busqueda");
                }
                // Returning false lets the SearchView carry out its default handling of the
                // submitted query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    facebookFriendsListAdapter.setFilter(newText);
                }catch (Exception e){
                    Log.i(TAG,"Error agregando el filtro de busqueda");
                }
                return false;
            }
        });

        //Listener al cerrar el SearchView
        friendSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                //Ocultar teclado, si está abierto
                View view = getActivity().getCurrentFocus();
                // getCurrentFocus is null when no view has focus, in which case there is no
                // keyboard to hide and this step is skipped.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                try {
                    // Clearing the filter restores the full opponents list; as with setFilter, it
                    // throws while no adapter exists and that is caught.
                    facebookFriendsListAdapter.flushFilter();
                }catch (Exception e){
                    Log.i(TAG,"Error quitando el filtro de busqueda");
                }
                Log.i(TAG,"Cerrando SearchView");
                // Returning false lets the SearchView clear and collapse itself as it normally
                // does.
                return false;
            }
        });

        //Listener invitar amigos de facebook
        facebookInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Abrir modal para invitar amigos de facebook
                String appLinkUrl = "https://app-link.example/invite";
                String previewImageUrl = "https://images.example/preview.png";
                // The invite dialog opens only when the Facebook SDK reports it can be shown;
                // otherwise the click does nothing.
                if (com.facebook.share.widget.AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .setPreviewImageUrl(previewImageUrl)
                            .build();
                    AppInviteDialog appInviteDialog = new AppInviteDialog(getActivity());
                    // Each click gets a new CallbackManager, replacing any earlier one, so
                    // onActivityResult forwards results to the manager of the dialog just opened.
                    callbackManager = CallbackManager.Factory.create();

                    appInviteDialog.registerCallback(callbackManager,
                            new FacebookCallback<AppInviteDialog.Result>() {
                                @Override
                                public void onSuccess(AppInviteDialog.Result result) {
                                    Log.i(TAG,"Resultado invitación "+result.getData().toString());

                                    //Consultar si ya se han invitado amigos de facebook
                                    //para no enviar la misma invitación
                                    RealmQuery<InviteFriendsRealm> query = realm.where(InviteFriendsRealm.class);
                                    query.equalTo("done",true);
                                    RealmResults<InviteFriendsRealm> inviteRealmResults = query.findAll();
                                    Log.i(TAG,"Resultado búsqueda invitaciones "+inviteRealmResults.size());

                                    // Example: the first successful dialog finds 0 records and
                                    // calls the server; once a record with done true is saved,
                                    // later dialogs find 1 and skip the server call.
                                    if (inviteRealmResults.size() == 0){//no han invitado
                                        //Se invitan los amigos de FB
                                        String tokenAuthorization = user.getTokenAuthorization().getToken();
                                        inviteFacebookFriends(tokenAuthorization);
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    Log.i(TAG,"onCancel invitación");
                                }

                                @Override
                                public void onError(FacebookException error) {
                                    Log.i(TAG,"onError invitación");
                                }
                            }
                    );
                    appInviteDialog.show(content);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the Facebook SDK so the invite dialog's callback fires.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreateView; the invite callback uses this same
        // instance, so it must still be open while the dialog can succeed.
        realm.close();//al salir de la instancia del realm
    }

    /**
     * Obtener la lista de amigos de facebook del usuario
     * @param accessToken
     */
    private void facebookFriendsList(AccessToken accessToken){
        // A "me" request, whose JSON answer carries the user's friends under the requested fields.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        Log.i(TAG,"Facebook FriendsList response: "+response.toString());
                        // The user may have left the screen before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        try{
                            // A null object, as when the request failed, or a missing "friends" or
                            // "data" key throws and lands in the catch below, which shows the
                            // Facebook error dialog.
                            JSONObject json_friends = object.getJSONObject("friends");
                            JSONArray json_friends_data = json_friends.getJSONArray("data");
                            facebookFriendMap = new HashMap<>();//lista de amigos
                            //Iterar
                            for(int i=0; i<json_friends_data.length(); i++){
                                JSONObject jsonFriend = json_friends_data.getJSONObject(i);
                                // A friend lacking id, first_name or last_name makes getString
                                // throw, which aborts the whole list and goes to the error path.
                                FacebookFriend facebookFriend = new FacebookFriend(jsonFriend.getString("id"), jsonFriend.getString("first_name"), jsonFriend.getString("last_name"));
                                // Keyed by id, so a friend listed twice keeps only the last entry.
                                facebookFriendMap.put(facebookFriend.getId(), facebookFriend);//lista de amigos de facebook
                            }

                            // The server request starts only here, after the friends map is
                            // complete, because facebookUsersList filters against that map.
                            String tokenAuthorization = user.getTokenAuthorization().getToken();
                            facebookUsersList(tokenAuthorization);//Obtener lista de oponentes de facebook

                        }catch (Exception e){
                            Log.i(TAG,"Error json parser challenges "+e.getMessage());
                            //Mostrar mensaje de error de Facebook
                            DialogFacebook dialog = new DialogFacebook(getActivity());
                            dialog.show();
                            dialog.setCanceledOnTouchOutside(false);
                            // Dismissing the error dialog ends the hosting activity; touches
                            // outside the dialog cannot dismiss it.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    //Finalizar actividad
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                });
        //Campos solicitados a la Graph API
        Bundle parameters = new Bundle();
        // Field expansion asks Graph API for the friends edge with the listed subfields in a
        // single request.
        parameters.putString("fields", "friends{installed,first_name,last_name}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Cargar lista de oponentes de facebook
     * @param tokenAuthorization
     */
    private void facebookUsersList(String tokenAuthorization) {
        Call<List<FacebookOpponent>> call = apiClient.facebookUsersList(tokenAuthorization);
        call.enqueue(new Callback<List<FacebookOpponent>>() {
            @Override
            public void onResponse(Call<List<FacebookOpponent>> call, Response<List<FacebookOpponent>> response) {
                // isSuccessful means an HTTP code in the 200 range; any other code goes to the
                // else branch.
                if (response.isSuccessful()) {
                    Log.i(TAG,"Éxito facebookUsersList "+response.raw().toString());
                    facebookUsersList = new ArrayList<>();
                    List<FacebookOpponent> opponents =  response.body();
                    Log.d(TAG,"Lista de Amigos de Facebook "+facebookFriendMap.size());
                    Log.d(TAG,"Lista de Oponentes "+opponents.size());
                    // Example: friends map holds ids A and B, server returns opponents with ids A
                    // and C; only the opponent with id A is added to the list.
                    for(FacebookOpponent facebookOpponent: opponents){
                        Log.d(TAG,"Opponent "+facebookOpponent.getUserlastName());
                        if(facebookFriendMap.containsKey(facebookOpponent.getFacebookUserId())){
                            Log.d(TAG,"Added to List "+facebookOpponent.getUserlastName());
                            facebookUsersList.add(facebookOpponent);
                        }
                    }
                    // The map is no longer needed once the filtered list exists; dropping it frees
                    // the friends data.
                    facebookFriendMap = null;//Liberar espacio lista de amigos
                    // The adapter is built only here, which is why the search listeners guard
                    // their calls against it being absent before this point.
                    facebookFriendsListAdapter = new FacebookFriendsListAdapter(getActivity(),cardType, facebookUsersList);//Armar el adapter con la lista de usuarios obtenida del server
                    facebookFriendsListView.setAdapter(facebookFriendsListAdapter);//Asignar el adadpter a la lista de usuarios

                    // The dismissal is wrapped because it can throw, for example once the
                    // activity's state has been saved; the failure is only logged.
                    try {
                        progressDialogFragment.dismiss();//Cerrar diálogo de progreso
                    }catch (Exception e){
                        Log.i(TAG,"No pudo cerrar el dialogo despues de cargar lista de usuarios de facebook");
                    }
                } else {
                    //todo Error de la API, servidor o problemas de red
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG,"Fracaso facebookUsersList "+statusCode+" "+errorBody);
                    try {
                        progressDialogFragment.dismiss();//Cerrar diálogo de progreso
                    }catch (Exception e){
                        Log.i(TAG,"No pudo cerrar el dialogo despues de fallar la lista de usuarios de facebook");
                    }
                }

            }

            @Override
            public void onFailure(Call<List<FacebookOpponent>> call, Throwable t) {
                // Called for network failures or errors converting the response; only the progress
                // dialog is closed.
                Log.i(TAG,"onFailure facebookUsersList "+t.getMessage());
                try {
                    progressDialogFragment.dismiss();//Cerrar diálogo de progreso
                }catch (Exception e){
                    Log.i(TAG,"No pudo cerrar el dialogo despues de fallar la lista de usuarios de facebook");
                }
            }
        });
    }

    /**
     * Invitar amigos de facebook
     * @param tokenAuthorization
     */
    private void inviteFacebookFriends(final String tokenAuthorization) {
        // The body is taken as a raw ResponseBody so its text can be searched for status words
        // rather than parsed into a model.
        Call<okhttp3.ResponseBody> call = apiClient.inviteFacebookFriends(tokenAuthorization);
        call.enqueue(new Callback<okhttp3.ResponseBody>() {
            @Override
            public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                if (response.isSuccessful()) {

                    try {
                        // The body can be read only once; an IOException while reading skips both
                        // checks below and is only printed.
                        String inviteFacebookFriends = response.body().string();
                        Log.i(TAG,"Éxito " +"inviteFacebookFriends "+response.raw());

                        // "generalError" is tested first, so a reply containing both words counts
                        // as an error and nothing is saved.
                        if (inviteFacebookFriends.contains("generalError")) {
                            Log.i(TAG,"Éxito " +"inviteFacebookFriends generalError");
                        } else if (inviteFacebookFriends.contains("successful")) {
                            // Setting done to true makes the record match the query in the invite
                            // dialog's success callback, which then skips further server invites.
                            InviteFriendsRealm inviteFriendsRealm = new InviteFriendsRealm();//para guardar la invitación en el Realm y asi no enviarla nuevamente
                            inviteFriendsRealm.setDone(true);//se configura el estado para saber si fué enviada o no
                            //Guardar invitación en el realm
                            // Through an instance of its own: the fragment's is closed once the
                            // user has left.
                            Realm realm = Realm.getDefaultInstance();
                            // The write runs inside a transaction, as Realm requires for changes,
                            // and the instance is closed right after the commit.
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(inviteFriendsRealm);
                            realm.commitTransaction();
                            realm.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    //todo Error de la API, servidor o problemas de red
                    int statusCode  = response.code();
                    ResponseBody errorBody = response.errorBody();
                    Log.i(TAG,"Fracaso inviteFacebookFriends "+statusCode+" "+errorBody);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged; no record is saved, so the next successful
                // invite dialog tries the server again.
                Log.i(TAG,"Fracaso inviteFacebookFriends "+t.getMessage());
            }
        });

    }
}

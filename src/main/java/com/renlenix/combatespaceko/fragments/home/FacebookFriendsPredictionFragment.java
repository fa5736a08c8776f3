/*
 * Lists the current user's Facebook friends who also appear in the server's user list for one
 * fight, and offers a Facebook app-invite dialog. When the view is built, a Graph "me" request
 * loads each friend's id and names into facebookFriendMap. Only after that parse succeeds does
 * facebookUsersList fetch the server list for the fight, keep the entries whose Facebook id is in
 * the map, and give them with cardType to a new adapter. The search view filters that adapter,
 * which exists only once the server has answered. A successful invite leads to at most one server
 * invite call that succeeds, remembered by an InviteFriendsRealm record with done set to true.
 */
package com.renlenix.combatespaceko.fragments.home;

import android.app.Activity;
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
import com.renlenix.combatespaceko.model.Fight;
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
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FacebookFriendsPredictionFragment extends Fragment{

    private final static String TAG = "FacebookFriends";
    private Realm realm;
    private ApiClient apiClient;
    private MyApplication myApplication;
    private ProgressDialogFragment progressDialogFragment;
    private RecyclerView facebookFriendsListView;
    private FacebookFriendsListAdapter facebookFriendsListAdapter;
    /**
     * Server entries whose Facebook id matched a Graph friend. Each successful server answer
     * replaces this list before the adapter is built from it.
     */
    private List<FacebookOpponent> facebookUsersList;
    /**
     * Keyed by Facebook user id, so a repeated id keeps only the last friend read. The Graph
     * callback fills it and the server callback reads it, and the server call starts only after
     * the fill has finished.
     */
    private Map<String,FacebookFriend> facebookFriendMap;
    private User user;
    private SearchView friendSearchView;
    /**
     * Read from the arguments and handed unchanged to the list adapter.
     */
    private String cardType;
    /**
     * Unwrapped from the arguments; its id selects which server list is fetched.
     */
    private Fight fight;
    private View rootView;
    /**
     * Created again on every invite click, so onActivityResult always forwards to the manager of
     * the latest dialog.
     */
    private CallbackManager callbackManager;

    /**
     * The fight is wrapped with Parceler so it can go in a Bundle; onCreate reads both values back
     * under the same keys, "cardType" and "fight".
     */
    public static FacebookFriendsPredictionFragment newInstance(String cardType, Fight fight){
        FacebookFriendsPredictionFragment facebookFriendsPredictionFragment = new FacebookFriendsPredictionFragment();
        Bundle args = new Bundle();
        args.putString("cardType", cardType);
        args.putParcelable("fight", Parcels.wrap(fight));
        facebookFriendsPredictionFragment.setArguments(args);
        return facebookFriendsPredictionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, cardType and fight stay null.
        if (getArguments() != null) {
            Bundle args = getArguments();
            cardType = args.getString("cardType");
            fight = Parcels.unwrap(args.getParcelable("fight"));
            // The fight name is logged only when a cardType was given.
            if (cardType != null) {
                Log.i(TAG, "cardType " + cardType);
                Log.i(TAG, "fight " + fight.getFightName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_facebook_friends, container, false);
        // The application object supplies the API client, the signed-in user and the Facebook
        // access token used below.
        myApplication = (MyApplication) getActivity().getApplicationContext();
        apiClient = myApplication.getApiClient();
        user = myApplication.getCurrentUser();
        // One Realm instance for the fragment, closed in onDestroy: the view can be built again
        // before then. The invite callback below writes through an instance of its own.
        if (realm == null) {
            realm = Realm.getDefaultInstance();
        }
        progressDialogFragment = ProgressDialogFragment.newInstance("", "Cargando...");
        // The progress dialog stays up until the server list arrives, or its request fails.
        progressDialogFragment.show(getActivity().getSupportFragmentManager(),  "Milanta");
        friendSearchView = (SearchView) rootView.findViewById(R.id.friends_search_view);
        facebookFriendsListView = (RecyclerView) rootView.findViewById(R.id.facebook_friends_list);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        facebookFriendsListView.setHasFixedSize(true);
        facebookFriendsListView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
        // Fresh collections on every view build, so a rebuilt view keeps no friends from an
        // earlier request.
        facebookUsersList = new ArrayList<>();
        facebookFriendMap = new HashMap<>();
        // Starts the Graph request and then the server request; the list and the closing of the
        // progress dialog both arrive later through callbacks.
        facebookFriendsList(myApplication.getAccessToken());
        TextView facebookInviteFriends = (TextView) rootView.findViewById(R.id.facebook_invite_friends);
        friendSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The adapter is null until the server list arrives, so text typed before then
                // throws here; the catch only logs, and that query is not applied.
                try {
                    facebookFriendsListAdapter.setFilter(query);
                }catch (Exception e){
                    Log.i(TAG,"Error agregando el filtro de busqueda");
                }
                // Returning false lets the SearchView carry out its default submit action.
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

        friendSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Ocultar el teclado si es posible
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Quitando el filtro cuando se cierra el SearchView
                try {
                    facebookFriendsListAdapter.flushFilter();
                }catch (Exception e){
                    Log.i(TAG,"Error quitando el filtro de busqueda");
                }
                Log.i(TAG,"Cerrando SearchView");
                // Returning false keeps the SearchView's default close behaviour of clearing the
                // text and collapsing.
                return false;
            }
        });

        facebookInviteFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appLinkUrl = "https://fb.me/APP_LINK_ID";
                String previewImageUrl = "https://images.example/invite-preview.png";
                // When the invite dialog cannot be shown, the click does nothing.
                if (AppInviteDialog.canShow()) {
                    AppInviteContent content = new AppInviteContent.Builder()
                            .setApplinkUrl(appLinkUrl)
                            .setPreviewImageUrl(previewImageUrl)
                            .build();

                    AppInviteDialog appInviteDialog = new AppInviteDialog(getActivity());
                    callbackManager =
                            CallbackManager.Factory.create();
                    // Callback registration
                    appInviteDialog.registerCallback(callbackManager,
                            new FacebookCallback<AppInviteDialog.Result>() {
                                @Override
                                public void onSuccess(AppInviteDialog.Result result) {
                                    Log.i(TAG, "Resultado invitación " + result.getData().toString());
                                    // Uses the fragment's Realm instance, which is open while the
                                    // fragment is alive. The server invite call is made only when
                                    // no stored record has done set to true, so after one
                                    // successful call later invites skip it.
                                    RealmQuery<InviteFriendsRealm> query = realm.where(InviteFriendsRealm.class);
                                    query.equalTo("done", true);
                                    RealmResults<InviteFriendsRealm> inviteRealmResults = query.findAll();
                                    Log.i(TAG, "Resultado búsqueda invitaciones " + inviteRealmResults.size());
                                    if (inviteRealmResults.size() == 0){
                                        inviteFacebookFriends(user.getTokenAuthorization().getToken());
                                    }

                                }

                                @Override
                                public void onCancel() {
                                    Log.i(TAG,"onCancel invitación");
                                }

                                @Override
                                public void onError(FacebookException e) {
                                    Log.i(TAG,"onError invitación");
                                }
                            });
                    appInviteDialog.show(content);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the latest callback manager so the invite dialog's registered
        // callback runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        realm.close();
    }

    private void facebookFriendsList(AccessToken accessToken){
        // The fields parameter set below asks for friends with installed, first_name and
        // last_name; the callback turns each friend into a FacebookFriend keyed by id.
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(
                            JSONObject object,
                            GraphResponse response) {
                        Log.i(TAG, "Facebook FriendsList response: " + response.toString());
                        // The user may have left the screen before the answer came.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            /** Serializando de JSONObject a objeto*/
                            JSONObject friends = ((JSONObject) object.get("friends"));
                            JSONArray jsonArray =  friends.getJSONArray("data");
                            for (int i=0; i<jsonArray.length();i++){
                                JSONObject jsonFriend = jsonArray.getJSONObject(i);
                                FacebookFriend facebookFriend = new FacebookFriend(
                                        jsonFriend.getString("id"),
                                        jsonFriend.getString("first_name"),
                                        jsonFriend.getString("last_name")
                                );
                                Log.i(TAG,"Adding: " + facebookFriend.getId() + " " + facebookFriend.getUserlastName());
                                // Adicionando FBid al Map. A partir de aquí se manejan los amigos con el Map
                                facebookFriendMap.put(facebookFriend.getId(),facebookFriend) ;
                            }
                            // Called only after the loop, so every friend is in the map before the
                            // server list is matched against it.
                            facebookUsersList(user.getTokenAuthorization().getToken(),fight.getFightId());
                        }catch (Exception e){
                            Log.i(TAG, "Error json parser");
                            // On any parse error a dialog is shown that cannot be dismissed by
                            // touching outside it; dismissing it finishes the hosting activity.
                            DialogFacebook dialogFacebook = new DialogFacebook(getActivity());
                            dialogFacebook.show();
                            dialogFacebook.setCanceledOnTouchOutside(false);
                            dialogFacebook.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    getActivity().finish();
                                }
                            });
                        }
                    }
                });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "friends{installed,first_name,last_name}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    private void facebookUsersList(String tokenAuthorization, String fightId){
        // Asks the server for users tied to this fight, authorised with the user's token.
        Call<List<FacebookOpponent>> call = apiClient.facebookUsersListPrediction(tokenAuthorization, fightId);
        call.enqueue(new Callback<List<FacebookOpponent>>() {
            @Override
            public void onResponse(Call<List<FacebookOpponent>> call, Response<List<FacebookOpponent>> response) {
                if (response.isSuccessful()){
                    Log.i(TAG, "Éxito facebookUsersList");
                    facebookUsersList = new ArrayList<>();
                    List<FacebookOpponent> facebookUserOpponentList = response.body();
                    Log.d(TAG,"Lista de Amigos de Facebook " + facebookFriendMap.size());
                    Log.d(TAG,"Lista de Oponentes " + facebookUserOpponentList.size());
                    // Example: if the Graph answer holds friends with ids A and B and the server
                    // returns opponents with ids A and C, only A ends up in the list.
                    for (FacebookOpponent facebookOpponent : facebookUserOpponentList){
                        Log.d(TAG,"Opponent " + facebookOpponent.getUserlastName() + " " +
                                        facebookOpponent.getFacebookUserId()
                        );
                        // Matching is by exact string equality between the server's Facebook user
                        // id and the Graph id.
                        if (facebookFriendMap.containsKey(facebookOpponent.getFacebookUserId())){
                            /// Se añade el amigo de Facebook que está en la base de datos de WS
                            Log.d(TAG, "Added to List " + facebookOpponent.getUserlastName());
                            facebookUsersList.add(facebookOpponent);
                        }
                    }
                    // A new adapter is built for each successful answer, so the search listeners
                    // work only from this point on.
                    facebookFriendsListAdapter = new FacebookFriendsListAdapter(getActivity(), cardType, facebookUsersList);
                    facebookFriendsListView.setAdapter(facebookFriendsListAdapter);
                    try{
                        // If the dialog cannot be closed the error is only logged, and the list
                        // stays set.
                        progressDialogFragment.dismiss();
                    }catch (Exception e){
                        Log.i(TAG,"No pudo cerrar el dialogo despues de cargar lista de usuarios de facebook");
                    }
                }else{
                    int responseCode = response.code();
                    ResponseBody responseBody = response.errorBody();
                    // On an HTTP error no list is shown, and the progress dialog is closed.
                    Log.i(TAG,"Fracaso facebookUsersList " + responseCode + " " + responseBody);
                    try{
                        progressDialogFragment.dismiss();
                    }catch (Exception e){
                        Log.i(TAG,"No pudo cerrar el dialogo despues de fallar la lista de usuarios de facebook");
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FacebookOpponent>> call, Throwable t) {
                Log.i(TAG,"onFailure facebookUsersList " + t.getMessage());
                try{
                    progressDialogFragment.dismiss();
                }catch (Exception e){
                    Log.i(TAG,"No pudo cerrar el dialogo despues de fallar la lista de usuarios de facebook");
                }
            }
        });
    }

    private void inviteFacebookFriends(String tokenAuthorization){
        // Server invite call authorised with the user's token; only a body reporting success
        // leaves a record behind.
        Call<ResponseBody> call = apiClient.inviteFacebookFriends(tokenAuthorization);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()){
                    String responseBody = null;
                    try {
                        // The body is read once as a string; an IOException while reading goes to
                        // the catch and no record is written.
                        responseBody = response.body().string();
                        Log.i(TAG, "Éxito inviteFacebookFriends " + response.raw());
                        // "generalError" is checked first, so a body containing both markers
                        // counts as an error. A body containing neither marker is ignored.
                        if (responseBody.contains("generalError")) {
                            Log.i(TAG, "Éxito inviteFacebookFriends generalError");
                        } else if (responseBody.contains("successful")) {
                            // The saved record with done set to true is what the onSuccess query
                            // looks for, so later successful invites skip the server call.
                            InviteFriendsRealm inviteFriendsRealm = new InviteFriendsRealm();
                            inviteFriendsRealm.setDone(true);
                            // The fragment's instance is closed once the user has left, so the
                            // record is written through an instance of its own.
                            Realm realm = Realm.getDefaultInstance();
                            // Realm only accepts writes inside a transaction, so the copy sits
                            // between begin and commit before the instance is closed.
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(inviteFriendsRealm);
                            realm.commitTransaction();
                            realm.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }else{
                    int responseCode = response.code();
                    ResponseBody responseBody = response.errorBody();
                    // HTTP errors are only logged; with no record stored, the next successful
                    // invite calls the server again.
                    Log.i(TAG,"Fracaso inviteFacebookFriends " + responseCode + " " + responseBody);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures are only logged, leaving no record, so a later invite tries the
                // call again.
                Log.i(TAG,"Fracaso inviteFacebookFriends " + t.getMessage());
            }
        });
    }
}

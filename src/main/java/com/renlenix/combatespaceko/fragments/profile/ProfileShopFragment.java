/*
 * Shows the coin packs offered in the shop as a two-column grid. onCreateView shows the host
 * ProfileActivity's progress layout and hides its profile layout. It then builds a fixed list of
 * three packs and binds it to the RecyclerView through PacksAdapter and a GridLayoutManager.
 * Finally it swaps the two layouts back. The UserInfo read in onCreate is only logged.
 */
package com.renlenix.combatespaceko.fragments.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ProfileActivity;
import com.renlenix.combatespaceko.adapters.PacksAdapter;
import com.renlenix.combatespaceko.model.ItemPack;
import com.renlenix.combatespaceko.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class ProfileShopFragment extends Fragment {

    private static final String TAG = "ProfileShop";
    private View rootView;
    private MyApplication myApplication;
    private LinearLayout progressLayout;
    private LinearLayout profileLayout;
    private GridLayoutManager lLayout;
    private UserInfo userInfo;

    /**
     * Wraps the UserInfo with Parceler under "userInfo", the key onCreate reads back.
     */
    public static ProfileShopFragment newInstance(UserInfo userInfo) {
        ProfileShopFragment fragment = new ProfileShopFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", Parcels.wrap(userInfo));
        fragment.setArguments(args);
        return fragment;
    }

    public ProfileShopFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.userInfo = Parcels.unwrap(getArguments().getParcelable("userInfo"));
            if (userInfo != null) {
                Log.i(TAG, "userInfo " + userInfo.getCoins());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_shop, container, false);
        // Casts the application context to MyApplication; this holds only when the manifest
        // declares that class as the application.
        myApplication = (MyApplication) getActivity().getApplicationContext();

        progressLayout = ((ProfileActivity) getActivity()).getProgressLayout();
        profileLayout = ((ProfileActivity) getActivity()).getProfileLayout();

        progressLayout.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);


        List<ItemPack> rowListItem = getAllItemList();
        // Two spans per row, so the three packs fill one full row and half of a second.
        lLayout = new GridLayoutManager(getActivity(), 2);

        RecyclerView rView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that changes to the adapter's contents do not alter its own size,
        // so it can skip relaying itself out on such changes.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        PacksAdapter rcAdapter = new PacksAdapter(getActivity(), rowListItem);
        rView.setAdapter(rcAdapter);

        progressLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);

        return rootView;
    }


    /**
     * Builds a new list on each call holding three packs, each made from three display strings;
     * the grid shows them in this order.
     */
    private List<ItemPack> getAllItemList(){
        List<ItemPack> allItems = new ArrayList<ItemPack>();
        allItems.add(new ItemPack("Campeón", "5000 K.O.ins", "6.99 USD"));
        allItems.add(new ItemPack("Novato", "1200 K.O.ins", "4.99 USD"));
        allItems.add(new ItemPack("Peleador", "500 K.O.ins", "1.99 USD"));

        return allItems;
    }

}

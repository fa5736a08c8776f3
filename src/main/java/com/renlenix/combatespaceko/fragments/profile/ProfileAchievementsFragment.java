/*
 * Displays the user's achievements as a two-column grid and marks the ones the user has earned.
 * The full achievement list comes from MyApplication. checkAchievements flags each entry whose
 * index matches an id string in userInfo's achievement list, and the marked list is stored back in
 * MyApplication before it goes to AchievementsAdapter. The progress and profile layouts belong to
 * ProfileActivity, and this fragment swaps their visibility while it builds the grid.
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
import com.renlenix.combatespaceko.adapters.AchievementsAdapter;
import com.renlenix.combatespaceko.model.AchievementRealm;
import com.renlenix.combatespaceko.model.UserInfo;

import java.util.List;

import org.parceler.Parcels;

public class ProfileAchievementsFragment extends Fragment {

    private static final String TAG = "ProfileAchievements";

    private View rootView;
    private GridLayoutManager lLayout;
    private LinearLayout progressLayout, profileLayout;

    private UserInfo userInfo;
    /**
     * Holds the list returned by MyApplication.getAchievements(), which checkAchievements marks in
     * place by position.
     */
    private List<AchievementRealm> achievements;

    private MyApplication myApplication;

    public static ProfileAchievementsFragment newInstance(UserInfo userInfo) {
        ProfileAchievementsFragment fragment = new ProfileAchievementsFragment();
        Bundle args = new Bundle();
        args.putParcelable("userInfo", Parcels.wrap(userInfo));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userInfo = Parcels.unwrap(getArguments().getParcelable("userInfo"));
            if (userInfo != null) {
                Log.i(TAG, "userInfo " + userInfo.getCoins());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile_achievements, container, false);
        myApplication = (MyApplication) getActivity().getApplicationContext();
        // Must be assigned before checkAchievements runs, because that method indexes straight
        // into this list.
        achievements = myApplication.getAchievements();
        progressLayout = ((ProfileActivity) getActivity()).getProgressLayout();
        profileLayout = ((ProfileActivity) getActivity()).getProfileLayout();

        // The progress layout is shown while the grid is built and swapped back at the end of this
        // method.
        progressLayout.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.GONE);

        achievements = checkAchievements();
        // Stores the marked list back so later readers of MyApplication get the done flags.
        myApplication.setAchievements(achievements);

        // Two columns per row.
        lLayout = new GridLayoutManager(getActivity(), 2);

        RecyclerView rView = (RecyclerView)rootView.findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes do not change its own size, so it can skip a
        // full re-layout.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        AchievementsAdapter rcAdapter = new AchievementsAdapter(getActivity(), achievements);
        rView.setAdapter(rcAdapter);

        progressLayout.setVisibility(View.GONE);
        profileLayout.setVisibility(View.VISIBLE);

        return rootView;
    }

    /**
     * Each id string "0" to "30" marks the entry at that position as done; for example, ids ["2",
     * "7", "40"] mark entries 2 and 7 and ignore "40". Any exception, such as a null userInfo or
     * list, or an id beyond the list's end, stops the loop at that point. Entries already marked
     * stay marked, and the list is returned.
     */
    private List<AchievementRealm> checkAchievements() {
        try {
            for (int i = 0; i < userInfo.getAchievements().size(); i++) {
                // Ids are read as String; an entry of another type throws ClassCastException,
                // which the outer catch absorbs.
                switch (userInfo.getAchievements().get(i)) {
                    case "0":
                        achievements.get(0).setDone(true);
                        break;
                    case "1":
                        achievements.get(1).setDone(true);
                        break;
                    case "2":
                        achievements.get(2).setDone(true);
                        break;
                    case "3":
                        achievements.get(3).setDone(true);
                        break;
                    case "4":
                        achievements.get(4).setDone(true);
                        break;
                    case "5":
                        achievements.get(5).setDone(true);
                        break;
                    case "6":
                        achievements.get(6).setDone(true);
                        break;
                    case "7":
                        achievements.get(7).setDone(true);
                        break;
                    case "8":
                        achievements.get(8).setDone(true);
                        break;
                    case "9":
                        achievements.get(9).setDone(true);
                        break;
                    case "10":
                        achievements.get(10).setDone(true);
                        break;
                    case "11":
                        achievements.get(11).setDone(true);
                        break;
                    case "12":
                        achievements.get(12).setDone(true);
                        break;
                    case "13":
                        achievements.get(13).setDone(true);
                        break;
                    case "14":
                        achievements.get(14).setDone(true);
                        break;
                    case "15":
                        achievements.get(15).setDone(true);
                        break;
                    case "16":
                        achievements.get(16).setDone(true);
                        break;
                    case "17":
                        achievements.get(17).setDone(true);
                        break;
                    case "18":
                        achievements.get(18).setDone(true);
                        break;
                    case "19":
                        achievements.get(19).setDone(true);
                        break;
                    case "20":
                        achievements.get(20).setDone(true);
                        break;
                    case "21":
                        achievements.get(21).setDone(true);
                        break;
                    case "22":
                        achievements.get(22).setDone(true);
                        break;
                    case "23":
                        achievements.get(23).setDone(true);
                        break;
                    case "24":
                        achievements.get(24).setDone(true);
                        break;
                    case "25":
                        achievements.get(25).setDone(true);
                        break;
                    case "26":
                        achievements.get(26).setDone(true);
                        break;
                    case "27":
                        achievements.get(27).setDone(true);
                        break;
                    case "28":
                        achievements.get(28).setDone(true);
                        break;
                    case "29":
                        achievements.get(29).setDone(true);
                        break;
                    case "30":
                        achievements.get(30).setDone(true);
                        break;
                }
            }
        } catch (Exception e) {

        }

        // Returns the same list object it marked, not a new one.
        return achievements;
    }


}

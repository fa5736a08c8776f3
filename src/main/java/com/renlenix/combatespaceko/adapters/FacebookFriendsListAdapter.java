/*
 * Lists friends who can be chosen as opponents, each with a name and a circular photo, and
 * supports text filtering. mDataset holds the full list and mVisibleDataset holds what the rows
 * show. setFilter rebuilds the visible list from matches; flushFilter restores a copy of the full
 * list. Both notify the RecyclerView. Tapping a row's add button builds an Opponent and passes it
 * to the prediction or challenge screen through a static activity reference chosen by mCardType.
 */
package com.renlenix.combatespaceko.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.activity.ChallengeActivity;
import com.renlenix.combatespaceko.activity.PredictionActivity;
import com.renlenix.combatespaceko.model.FacebookOpponent;
import com.renlenix.combatespaceko.model.Opponent;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class FacebookFriendsListAdapter extends RecyclerView.Adapter<FacebookFriendsListAdapter.ViewHolder> {

    private static final String TAG = "FacebookFriendsListAdapter";

    private Context mContext;

    private String mCardType;
    private List<FacebookOpponent> mDataset;
    /**
     * Starts as the same list object as mDataset. The filter methods replace it with new lists, so
     * they never modify mDataset.
     */
    private List<FacebookOpponent> mVisibleDataset;

    private Realm realm;
    /**
     * Set to false before each challenge hand-off; the prediction path does not use it.
     */
    private boolean isResponse;

    /**
     * Caches a row's views. mItem is set at bind time so the click listener reads the item
     * currently shown in that row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public FacebookOpponent mItem;
        public TextView mUsername;
        public ImageView mUserImageView;
        public Button mAddUserButton;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mUsername = (TextView) view.findViewById(R.id.facebook_user_name);
            mUserImageView = (ImageView) view.findViewById(R.id.facebook_user_image_view);
            mAddUserButton = (Button) view.findViewById(R.id.agregar_button);
        }
    }

    public FacebookFriendsListAdapter(Context context, String cardType, List<FacebookOpponent> dataset) {
        mContext = context;
        mCardType = cardType;
        mDataset = dataset;
        mVisibleDataset = dataset;
    }

    @Override
    public FacebookFriendsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fb_user, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Positions index the filtered list, not the full dataset.
        holder.mItem = mVisibleDataset.get(position);

        // The full-name string resource takes the first name and last name as its format
        // arguments.
        holder.mUsername.setText(mContext.getString(R.string.user_full_name, holder.mItem.getUserName(), holder.mItem.getUserlastName()));

        // Glide loads the image asynchronously and crops it to a circle before placing it in the
        // view.
        Glide.with(mContext)
                .load(holder.mItem.getImage())
                .bitmapTransform(new CropCircleTransformation(mContext))
                .into(holder.mUserImageView);

        holder.mAddUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads holder.mItem at click time, so a recycled row hands over the item bound
                // most recently.
                Opponent opponent = new Opponent(holder.mItem.getImage(), holder.mItem.getUserName(), holder.mItem.getUserlastName(), holder.mItem.getId(), holder.mItem.getLevel());
                // Only "prediction" and "challenge" cause an action; any other card type makes the
                // button do nothing.
                if (mCardType.equals("prediction"))
                    PredictionActivity.mPredictionActivity.goToOpponentResult(opponent);
                else if (mCardType.equals("challenge")) {
                    isResponse = false;
                    ChallengeActivity.mChallengeActivity.goToOpponentResult(opponent, isResponse);
                }
            }
        });

        // Set the view to have the tag
        holder.itemView.setTag(holder.mItem);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mVisibleDataset.size();
    }

    public void flushFilter() {
        mVisibleDataset = new ArrayList<>();
        mVisibleDataset.addAll(mDataset);
        notifyDataSetChanged();
    }

    /**
     * Matches case-insensitive substrings of the first or last name. For example, "ana" matches a
     * last name of "Santana". An empty query matches every item because contains("") is true.
     */
    public void setFilter(String queryText) {
        mVisibleDataset = new ArrayList<>();
        for (FacebookOpponent item : mDataset) {
            if (item.getUserlastName().toLowerCase().contains(queryText.toLowerCase()) || item.getUserName().toLowerCase().contains(queryText.toLowerCase()))
                mVisibleDataset.add(item);
        }
        notifyDataSetChanged();
    }
}

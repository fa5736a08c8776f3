package com.renlenix.combatespaceko.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;

/**
 * Views of one achievement badge. AchievementsAdapter sets the name and the badge image.
 */
public class AchievementsHolder extends RecyclerView.ViewHolder {

    public TextView name;
    public ImageView photo;

    public AchievementsHolder(View itemView) {
        super(itemView);

        name = (TextView) itemView.findViewById(R.id.name);
        photo = (ImageView) itemView.findViewById(R.id.photo);
    }
}

/*
 * Holds the views of one pack row: name, koin amount, price text and the buy area, whose click
 * listener PacksAdapter sets. The holder registers itself as the whole row's click listener, but
 * its onClick does nothing.
 */
package com.renlenix.combatespaceko.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlenix.combatespaceko.R;

public class PacksHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    public TextView name;
    public TextView koins;
    public TextView usd;
    public LinearLayout buy;

    public PacksHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);

        name = (TextView) itemView.findViewById(R.id.name);
        koins = (TextView) itemView.findViewById(R.id.koins);
        usd = (TextView) itemView.findViewById(R.id.usd);

        // This layout, not the row, receives the purchase click from PacksAdapter.
        buy = (LinearLayout) itemView.findViewById(R.id.in_app_product_purchase);
    }

    @Override
    public void onClick(View v) {

    }
}

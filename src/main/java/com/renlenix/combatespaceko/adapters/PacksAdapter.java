/*
 * Shows the in-app packs for sale and starts a billing purchase when a pack's buy area is tapped,
 * then consumes the bought item so it can be bought again. onBindViewHolder maps each pack name to
 * a product SKU and gets the IabHelper from the context, which must both implement
 * IABHelperProvider and be an Activity. A billing flag on MyApplication blocks a second purchase
 * flow while one is running and is cleared when the purchase finishes. consumeItem queries the
 * inventory for the purchase and then consumes it.
 */
package com.renlenix.combatespaceko.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renlenix.combatespaceko.MyApplication;
import com.renlenix.combatespaceko.R;
import com.renlenix.combatespaceko.billing.IabHelper;
import com.renlenix.combatespaceko.billing.IabResult;
import com.renlenix.combatespaceko.billing.Inventory;
import com.renlenix.combatespaceko.billing.Purchase;
import com.renlenix.combatespaceko.model.ItemPack;

import java.util.List;

/**
 * The Packs Adapter (RecyclerView) listing the in-app packs that can be bought.
 */
public class PacksAdapter extends RecyclerView.Adapter<PacksHolder> {
    private List<ItemPack> itemList;
    private Context context;

    /**
     * Set in onCreateViewHolder, which runs before any bind, so it is available to the click
     * listeners.
     */
    private MyApplication myApplication;

    private static final String TAG = "ProfileShop";

    /**
     * Overwritten on each bind from the provider; consumeItem uses whichever helper was fetched
     * most recently.
     */
    private IabHelper iabHelper;

    public PacksAdapter(Context context, List<ItemPack> itemList) {
        this.itemList = itemList;
        this.context = context;
    }

    @Override
    public PacksHolder onCreateViewHolder(ViewGroup parent,
                                          int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_pack, null);

        myApplication = (MyApplication) context.getApplicationContext();

        PacksHolder rcv = new PacksHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(PacksHolder holder, int position) {

        // Product SKU for each pack name; a name other than the three below leaves it null.
        String ITEM_SKU = null;

        switch (itemList.get(position).getName()) {
            case "Peleador":
                ITEM_SKU = "pack1000";
                break;

            case "Novato":
                ITEM_SKU = "pack2000";
                break;

            case "Campeón":
                ITEM_SKU = "pack3000";
                break;
        }

        holder.name.setText(itemList.get(position).getName());
        holder.koins.setText(itemList.get(position).getKoins());
        holder.usd.setText(itemList.get(position).getUsd());

        // Reference to a final field available to inner methods
        final String finalITEM_SKU = ITEM_SKU;

        // The adapter's context must implement IABHelperProvider, otherwise this cast throws.
        iabHelper = ((IABHelperProvider) context).getHelper();

        holder.buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a purchase flow is running, further taps on any pack are ignored.
                if (!myApplication.isBilling()) {
                    myApplication.setBilling(true);
                    // 10001 is the request code returned with the activity result. The final
                    // string is the developer payload attached to the purchase.
                    iabHelper.launchPurchaseFlow((Activity) context, finalITEM_SKU, 10001, new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            Log.i(TAG, "Compra finalizada " + info.getSku());
                            // The flag is cleared before the result is checked, so a failed
                            // purchase also re-enables buying.
                            myApplication.setBilling(false);

                            if (result.isFailure()) {
                                Log.i(TAG, "result isFailure " + result.getMessage());
                            } else if (info.getSku().equals(finalITEM_SKU)) {
                                Log.i(TAG, "consumeItem");
                                consumeItem(finalITEM_SKU);
                            }
                        }
                    }, "spacepurchasetoken");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    private void consumeItem(final String ITEM_SKU) {
        // Consuming needs the Purchase object, so the inventory is queried first and the purchase
        // for this SKU is taken from it.
        iabHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                if (result.isFailure()) {
                    Log.i(TAG, "result isFailure " + result.getMessage());
                } else {
                    iabHelper.consumeAsync(inv.getPurchase(ITEM_SKU),
                            new IabHelper.OnConsumeFinishedListener() {
                                @Override
                                public void onConsumeFinished(Purchase purchase, IabResult result) {
                                    // Both outcomes log the same message; nothing else reacts to
                                    // the consume result.
                                    if (result.isSuccess()) {
                                        Log.i(TAG, "onConsumeFinished");
                                    } else {
                                        Log.i(TAG, "onConsumeFinished");
                                    }
                                }
                            });
                }
            }
        });
    }

    /**
     * Implemented by the hosting context so that the adapter shares that context's billing helper.
     */
    public interface IABHelperProvider {
        IabHelper getHelper();
    }
}

// Billing stand-in (the in-app billing v3 helper the shop calls). There is no billing service
// here, so it always answers unpaid: setup reports "Billing service unavailable on device."; a
// purchase flow ends in a failure result (BILLING_UNAVAILABLE) with the Purchase of the SKU asked
// for, which was not bought; the inventory holds no purchase; consuming fails. Setup and purchase
// answer synchronously, inside the call (as the helper does when the service is missing); the
// inventory query and the consume answer later on the main looper, as async calls do.
package com.renlenix.combatespaceko.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

    private static final String TAG = "IabHelper";

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    private static final String UNAVAILABLE = "Billing service unavailable on device.";

    private final Context context;
    private final String signatureBase64;
    // No billing service answers here, so setup never completes.
    private boolean setupDone;
    private boolean disposed;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        this.context = context.getApplicationContext();
        this.signatureBase64 = base64PublicKey;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        Log.i(TAG, "Starting in-app billing setup for " + context.getPackageName()
                + (signatureBase64 == null ? " without" : " with") + " a public key");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Log.i(TAG, "Purchase of " + sku + " (request " + requestCode + ") from " + act.getClass().getSimpleName()
                + ": " + UNAVAILABLE);
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Unable to buy item: " + UNAVAILABLE), new Purchase(sku));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final IabResult result = setupDone
                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.")
                : new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, UNAVAILABLE);
        final Inventory inventory = setupDone ? new Inventory() : null;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(result, inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                purchase == null ? "No purchase to consume." : "Error consuming sku " + purchase.getSku() + ": " + UNAVAILABLE);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, result);
            }
        });
    }

    public void dispose() {
        disposed = true;
        Log.i(TAG, "Disposed");
    }

    private void post(final Runnable callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!disposed) {
                    callback.run();
                }
            }
        });
    }
}

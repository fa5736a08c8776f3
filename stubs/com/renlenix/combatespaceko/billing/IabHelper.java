// Billing stand-in (the in-app billing v3 helper the shop calls). There is no billing service
// here, so it always answers unpaid: setup reports the service unavailable; a purchase flow ends
// in a failure result with the Purchase of the SKU asked for, which was not bought; the inventory
// query fails and gives no inventory; consuming fails. Setup and purchase answer synchronously,
// inside the call; the inventory query and the consume answer later on the main looper, as async
// calls do.
package com.renlenix.combatespaceko.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

    private static final String TAG = "IabHelper";

    static final int RESPONSE_OK = 0;
    static final int RESPONSE_UNAVAILABLE = 1;

    private static final String UNAVAILABLE = "No hay servicio de pagos en este dispositivo";

    private final Context context;
    private final String signatureBase64;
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
        Log.i(TAG, "Inicio de pagos para " + context.getPackageName()
                + (signatureBase64 == null ? " sin" : " con") + " clave pública");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(RESPONSE_UNAVAILABLE, UNAVAILABLE));
        }
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        Log.i(TAG, "Compra de " + sku + " (petición " + requestCode + ") desde " + act.getClass().getSimpleName()
                + ": " + UNAVAILABLE);
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_UNAVAILABLE,
                    "Compra no realizada: " + UNAVAILABLE), new Purchase(sku));
        }
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(RESPONSE_UNAVAILABLE, UNAVAILABLE), null);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(RESPONSE_UNAVAILABLE, UNAVAILABLE));
            }
        });
    }

    public void dispose() {
        disposed = true;
        Log.i(TAG, "Pagos cerrados");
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

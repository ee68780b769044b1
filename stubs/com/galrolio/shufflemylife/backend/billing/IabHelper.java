/*
 * Stand-in for Google Play in-app billing: the Play Store's billing service is not rebuilt here.
 * Setup and the inventory query succeed; nothing is paid, so no purchase exists and a purchase
 * fails, unless a test's own call to approvePurchases lets it through.
 */
package com.galrolio.shufflemylife.backend.billing;

import android.app.Activity;
import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    private static boolean purchasesApproved;
    private static final Set<String> ownedSkus = new HashSet<>();

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    /**
     * Makes purchases go through (and be owned from then on), or go back to unpaid. Tests only.
     */
    public static void approvePurchases(boolean approved) {
        purchasesApproved = approved;
        ownedSkus.clear();
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(true, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(true, "Inventory refreshed."), new Inventory(ownedSkus));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String developerPayload) {
        if (!purchasesApproved) {
            listener.onIabPurchaseFinished(new IabResult(false, "Purchase not paid."), null);
            return;
        }
        ownedSkus.add(sku);
        listener.onIabPurchaseFinished(new IabResult(true, "Purchase successful."), new Purchase(sku, developerPayload));
    }

    public void dispose() {
    }
}

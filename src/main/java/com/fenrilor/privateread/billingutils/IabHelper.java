package com.fenrilor.privateread.billingutils;

import android.content.Context;
import android.os.Bundle;

import com.android.vending.billing.InAppBillingService;

import java.util.List;

/**
 * Talks to the in-app billing service for the pro upgrade: buys a sku and tells whether it is
 * owned.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final String SKU_PRO = "privateread_pro";

    private final String packageName;

    public IabHelper(Context context) {
        packageName = context.getPackageName();
    }

    /** Buys sku; throws with the service's result unless the purchase of that sku is confirmed. */
    public void purchase(String sku) throws IabException {
        Bundle b = InAppBillingService.instance.purchase(packageName, sku);
        int response = b.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Purchase of " + sku + " was not completed");
        }
        if (!isPurchased(sku)) {
            throw new IabException(response, "Purchase of " + sku + " is not confirmed");
        }
    }

    public boolean isPurchased(String sku) throws IabException {
        Bundle b = InAppBillingService.instance.getPurchases(packageName);
        int response = b.getInt(InAppBillingService.RESPONSE_CODE);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            throw new IabException(response, "Could not read the purchases");
        }
        List<String> owned = b.getStringArrayList(InAppBillingService.PURCHASED_ITEMS);
        return owned != null && owned.contains(sku);
    }
}

/*
 * Stand-in for the Play Store's in-app billing service, which can't be had here. There is no
 * store, so nothing is ever paid: a purchase answers "canceled" and no item is owned. A test may
 * put a paid service of its own in `instance`.
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class InAppBillingService {

    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String PURCHASED_ITEMS = "INAPP_PURCHASE_ITEM_LIST";

    public static InAppBillingService instance = new InAppBillingService();

    /** Buys sku for packageName; the bundle holds RESPONSE_CODE. */
    public Bundle purchase(String packageName, String sku) {
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, RESULT_USER_CANCELED);
        return b;
    }

    /** The skus that packageName owns. */
    public Bundle getPurchases(String packageName) {
        Bundle b = new Bundle();
        b.putInt(RESPONSE_CODE, RESULT_OK);
        b.putStringArrayList(PURCHASED_ITEMS, new ArrayList<String>());
        return b;
    }
}

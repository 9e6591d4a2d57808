// Stand-in for the in-app billing service, which can't be had here: every purchase answers unpaid.
// Only a test's own call to setOwnedForTest may mark a product as owned.
package com.fenvitra.stubs;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public final class BillingStandIn {
    private static final Set<String> owned = new HashSet<>();

    private BillingStandIn() {
    }

    public static boolean isOwned(String sku) {
        return owned.contains(sku);
    }

    /** Asks to buy the product; answers whether it is owned afterwards, which is never by a purchase. */
    public static boolean purchase(String sku) {
        Log.i("BillingStandIn", "purchase of " + sku + " answered unpaid");
        return isOwned(sku);
    }

    public static void setOwnedForTest(String sku, boolean isOwned) {
        if (isOwned) owned.add(sku);
        else owned.remove(sku);
    }
}

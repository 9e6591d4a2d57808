// Stand-in for the ad service, which can't be had here: "showing" an interstitial records and logs it.
package com.fenvitra.stubs;

import android.util.Log;

public final class AdStandIn {
    private static int shown;

    private AdStandIn() {
    }

    public static void showInterstitial() {
        shown++;
        Log.i("AdStandIn", "interstitial shown");
    }

    /** How many interstitials have been shown. */
    public static int shownCount() {
        return shown;
    }
}

/*
 * Robolectric tests of three things. First, the remove-ads offer that MainActivity shows when it
 * starts, and what each answer leads to. Second, the number of ads shown when the first row of the
 * desktop context menu is clicked, with and without the remove-ads product owned. Third, whether
 * the seven MoreOption switches keep their state. Each test starts with the server unreachable,
 * and each one ends with the remove-ads product set back to not owned.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Switch;

import com.fenvitra.Utils.Constants;
import com.fenvitra.desktop.Menus.DesktopContextMenu;
import com.fenvitra.desktop.Util.Prefs;
import com.fenvitra.stubs.AdStandIn;
import com.fenvitra.stubs.BillingStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void unreachable() {
        TestSupport.unreachableServer();
    }

    /**
     * One test marks the product as owned, so this reset gives the next test an unowned product.
     */
    @After
    public void notOwned() {
        BillingStandIn.setOwnedForTest(Constants.REMOVE_ADS_SKU, false);
    }

    /**
     * Setting up MainActivity puts up the offer as the latest dialog. The title check makes a
     * caller fail here if some other dialog appeared.
     */
    private static AlertDialog offer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remove Ads", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    /**
     * A fresh activity is built on each call, and the result is the difference in
     * AdStandIn.shownCount across the click. Earlier calls and setup leave the counter nonzero, so
     * the absolute value would not work.
     */
    private static int adsWhenThemesOpened() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        int before = AdStandIn.shownCount();
        DesktopContextMenu menu = new DesktopContextMenu(activity, activity.desktopView);
        menu.createMenu();
        ((ViewGroup) menu.getMenu().findViewById(R.id.menu_container)).getChildAt(0).performClick();
        return AdStandIn.shownCount() - before;
    }

    @Test
    public void theOfferAnsweredYesLeavesTheAdsUnpaidAndIsNotShownAgain() {
        AlertDialog dialog = offer();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work queued by the click before the toast and the preference are checked.
        DesktopTest.idle(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        assertFalse(BillingStandIn.isOwned(Constants.REMOVE_ADS_SKU));
        // Answering yes sets showRemoveAdDialog to false. With it false, a second MainActivity
        // shows no new dialog, and the latest dialog is still the same instance.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("showRemoveAdDialog", true));
        Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theOfferAnsweredNoShowsTheInfoDialog() {
        offer().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        DesktopTest.idle(0);
        assertEquals("Remove Ads Info", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void anAdIsShownWhenThemesOpenUnlessRemoveAdsIsOwned() {
        // The first call counts one ad. After ownership is set, a second activity counts none.
        assertEquals(1, adsWhenThemesOpened());
        BillingStandIn.setOwnedForTest(Constants.REMOVE_ADS_SKU, true);
        assertEquals(0, adsWhenThemesOpened());
    }

    @Test
    public void moreSettingsSwitchesEachOptionAndKeepsIt() {
        MoreOption settings = Robolectric.buildActivity(MoreOption.class).setup().get();
        // The content view's first child, then that child's first child, holds the switches in
        // display order.
        ViewGroup list = (ViewGroup) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        list = (ViewGroup) list.getChildAt(0);
        assertEquals(7, list.getChildCount());
        // Toggles every switch once, so each expected value below is the opposite of its default.
        for (int i = 0; i < 7; i++) ((Switch) list.getChildAt(i)).toggle();
        assertEquals(true, Prefs.getShowHiddenApps(settings));
        assertEquals(false, Prefs.getRecentAppsEnabled(settings));
        assertEquals(true, Prefs.getTransparentTaskbar(settings));
        assertEquals(true, Prefs.getFahrenheitUnit(settings));
        assertEquals(true, Prefs.getHiddenTaskbarIcons(settings));
        assertEquals(true, Prefs.getNavKeysEnabled(settings));
        assertEquals(false, Prefs.getPushNotiEnabled(settings));

        MoreOption reopened = Robolectric.buildActivity(MoreOption.class).setup().get();
        list = (ViewGroup) ((ViewGroup) ((ViewGroup) reopened.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // Same values as asserted above, read back from a freshly built activity to show the
        // preferences are kept.
        boolean[] kept = {true, false, true, true, true, true, false};
        for (int i = 0; i < 7; i++) assertEquals(kept[i], ((Switch) list.getChildAt(i)).isChecked());
    }
}

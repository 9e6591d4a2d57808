/*
 * Robolectric tests type into the launcher's search box and read the rows of its result list,
 * checking how apps and contacts match and what a tapped row starts. Before each test, three apps
 * are installed, contact reading is granted, and an in-memory contacts provider is registered
 * under the ContactsContract authority, all before the activity is built. Constants.googleRecent
 * is static and is cleared first, so nothing a previous test left there carries over. Rows are
 * read through their search_detail text, and started intents through the activity's shadow.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvitra.Utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity activity;
    private ListView results;

    /** A contacts provider holding two contacts, answering queries with their selection. */
    public static class Contacts extends ContentProvider {
        /**
         * In-memory database, created by passing a null path; it lives only as long as this
         * provider instance.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
            // Ids 5 and 9; the contact test expects the opened URI to end in the matched row's
            // _id.
            db.execSQL("INSERT INTO contacts VALUES (5, 'Ada Lovelace'), (9, 'Alan Turing')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored and the caller's projection, selection, arguments and order go
            // straight to the one table, so any contacts URI reads the same rows.
            return db.query("contacts", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void start() {
        Constants.googleRecent.clear();
        TestSupport.unreachableServer();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("showRemoveAdDialog", false).commit();
        TestSupport.installApp("com.example.mail", "Mail");
        TestSupport.installApp("com.example.maps", "Maps");
        TestSupport.installApp("com.example.chess", "Chess");
        // Permission and provider must be in place before the activity is built, since contacts
        // are searched from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        results = activity.findViewById(R.id.search_list);
    }

    /**
     * Sets the text and idles 100 ms of looper time for the list to update, then collects the
     * search_detail text of each row that currently exists as a child view.
     */
    private String[] type(String text) {
        ((EditText) activity.findViewById(R.id.search_box)).setText(text);
        DesktopTest.idle(100);
        String[] shown = new String[results.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((TextView) results.getChildAt(i).findViewById(R.id.search_detail)).getText().toString();
        }
        return shown;
    }

    /**
     * Returns the next started intent, or null when the click started nothing.
     */
    private Intent tap(int row) {
        results.getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anAppIsFoundWhateverTheCaseAndStartedByATap() {
        // "MA" matches Mail and Maps in either case, but not Chess, and rows keep that order.
        assertEquals("Mail,Maps", String.join(",", type("MA")));
        assertEquals("com.example.maps", tap(1).getComponent().getPackageName());
        // After the mail activity and package are removed, tapping Mail's stale row starts no
        // activity.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName("com.example.mail", "com.example.mail.Main"));
        shadowOf(activity.getPackageManager()).removePackage("com.example.mail");
        assertNull(tap(0));
    }

    @Test
    public void aContactIsFoundAndOpenedByATap() {
        // Lower-case "turing" matches only the contact with id 9, which is then opened as a
        // contacts URI ending in that id.
        assertEquals("Alan Turing", String.join(",", type("turing")));
        Intent open = tap(0);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "9"), open.getData());
    }

    @Test
    public void anEmptiedBoxListsTheTappedResultsNewestFirst() {
        // One app and one contact are tapped; the emptied box then lists both, the last tapped
        // first.
        type("chess");
        tap(0);
        type("ada");
        tap(0);
        assertEquals("Ada Lovelace,Chess", String.join(",", type("")));
    }

    @Test
    public void aTextMatchingNothingListsNothing() {
        assertEquals(0, type("zzz").length);
    }
}

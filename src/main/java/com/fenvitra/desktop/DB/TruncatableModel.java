package com.fenvitra.desktop.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

/**
 * A model whose whole table can be emptied, with its ids starting again from 1.
 */
public abstract class TruncatableModel extends Model {

    public static void truncate(Class<? extends Model> type) {
        String table = ActiveAndroid.tableOf(type);
        // The table name is put in the text because SQL parameters can't name a table.
        ActiveAndroid.execSQL("DELETE FROM " + table, new Object[0]);
        // Removing the table's sqlite_sequence entry resets AUTOINCREMENT, so the next id is 1.
        ActiveAndroid.execSQL("DELETE FROM sqlite_sequence WHERE name=?", new Object[]{table});
    }
}

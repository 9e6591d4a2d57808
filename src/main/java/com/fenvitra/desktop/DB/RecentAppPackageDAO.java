/*
 * Saves and reads recent-app rows through ActiveAndroid. Rows can be saved one at a time or copied
 * in bulk inside a single transaction. They can be deleted all at once, by position or by package,
 * and are read back with the highest position first.
 */
package com.fenvitra.desktop.DB;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

public class RecentAppPackageDAO {
    public void save(String name, String packageName, String infoName, boolean isApp, int pos) {
        RecentAppPackageTable recentAppPackageTable = new RecentAppPackageTable();
        recentAppPackageTable.setRecentAppPackageTable(name, packageName, infoName, isApp, pos);
        recentAppPackageTable.save();
    }

    /**
     * Each entry is copied field by field into a new row, so the passed objects themselves are
     * never saved. If any save throws, endTransaction runs without setTransactionSuccessful and
     * the whole batch is rolled back.
     */
    public void bulkInsert(List<RecentAppPackageTable> data) {
        ActiveAndroid.beginTransaction();
        try {
            for (int i = 0; i < data.size(); i++) {
                RecentAppPackageTable table = new RecentAppPackageTable();
                table.name = data.get(i).name;
                table.pkg = data.get(i).pkg;
                table.infoName = data.get(i).infoName;
                table.isApp = data.get(i).isApp;
                table.position = data.get(i).position;
                table.save();
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
    }

    public void deleteAll() {
        new Delete().from(RecentAppPackageTable.class).execute();
    }

    public void deleteItem(int pos) {
        new Delete().from(RecentAppPackageTable.class).where("position = ?", pos).execute();
    }

    public void deleteItemByPkg(String pkg) {
        // "Package" is the column name that RecentAppPackageTable maps to its pkg field.
        new Delete().from(RecentAppPackageTable.class).where("Package = ?", pkg).execute();
    }

    public List<RecentAppPackageTable> getAll() {
        return new Select().from(RecentAppPackageTable.class).orderBy("position DESC").execute();
    }
}

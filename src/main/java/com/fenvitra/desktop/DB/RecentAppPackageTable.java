/*
 * ActiveAndroid model for the RecentAppInfo table, with one row per recent entry holding a name,
 * package, info name, app flag and position.
 */
package com.fenvitra.desktop.DB;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "RecentAppInfo")
public class RecentAppPackageTable extends Model {
    @Column(name = "Name")
    public String name;

    @Column(name = "Package")
    public String pkg;

    @Column(name = "Info")
    public String infoName;

    @Column(name = "isApp")
    public boolean isApp;

    @Column(name = "position")
    public int position;

    /**
     * Assigns all five fields in memory only; nothing is stored until save() is called, as
     * RecentAppPackageDAO.save does.
     */
    public void setRecentAppPackageTable(String name, String pkg, String infoName, boolean isApp, int pos) {
        this.name = name;
        this.pkg = pkg;
        this.infoName = infoName;
        this.isApp = isApp;
        this.position = pos;
    }
}

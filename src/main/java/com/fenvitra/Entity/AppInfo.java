package com.fenvitra.Entity;

/**
 * One search result: an app (name is its activity class, appname its label, pname its package,
 * PhoneNo empty) or a contact (PhoneNo is the text shown, id its contact id).
 */
public class AppInfo {
    /**
     * Defaults to empty so that app results, which never set it, have an empty PhoneNo rather than
     * null.
     */
    public String PhoneNo = "";
    public String name;
    public String appname;
    public String pname;
    private long id;

    public AppInfo(String name, String appname, String pname) {
        this.name = name;
        this.appname = appname;
        this.pname = pname;
    }

    /**
     * Contact result: name, appname and pname stay null.
     */
    public AppInfo(long id, String PhoneNo) {
        this.id = id;
        this.PhoneNo = PhoneNo;
    }

    public String getAppname() {
        return appname;
    }

    public long getId() {
        return id;
    }
}

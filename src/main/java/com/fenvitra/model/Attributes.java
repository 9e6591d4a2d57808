/*
 * Holds item data through five constructors, each setting a different subset of the public fields;
 * whatever a constructor skips keeps its Java default, so strings stay null, isApp false and ints
 * zero.
 */
package com.fenvitra.model;

public class Attributes
{

    public String name,icon,pkg,infoName,time;
    public boolean isApp;
    public int imageid,folderIconIndex;

    /**
     * The only constructor that sets folderIconIndex; icon, infoName and time stay null.
     */
    public Attributes(String name, boolean isApp, int imageid, String pkg,int folderIconIndex)
    {

        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg=pkg;
        this.folderIconIndex=folderIconIndex;
    }
    /**
     * Like the five-argument form, but folderIconIndex stays zero.
     */
    public Attributes(String name, boolean isApp, int imageid, String pkg)
    {

        this.name = name;
        this.isApp = isApp;
        this.imageid = imageid;
        this.pkg=pkg;

    }
    /**
     * isApp stays false and folderIconIndex zero.
     */
    public Attributes(String name,   int imageid, String pkg)
    {

        this.name = name;

        this.imageid = imageid;
        this.pkg=pkg;

    }
    /**
     * Sets infoName; imageid and folderIconIndex stay zero, icon and time null.
     */
    public Attributes(String name, boolean isApp,  String pkg,String infoName)
    {

        this.name = name;
        this.isApp = isApp;
        this.pkg=pkg;
        this.infoName=infoName;

    }

    /**
     * The only constructor that sets icon and time; both ints stay zero and infoName null.
     */
    public Attributes(String name, boolean isApp,  String pkg,String icon,String time)
    {

        this.name = name;
        this.isApp = isApp;
        this.pkg=pkg;
        this.icon=icon;
        this.time=time;

    }


}

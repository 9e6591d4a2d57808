/*
 * Mutable record for one desktop entry, read and changed by the context menus that open, rename or
 * remove it. Fields are public and are set directly or through one of several constructors, each
 * filling a different subset. Whatever a constructor skips keeps its field default, so an item
 * starts with mID and the four position fields at -1, an empty label, useMask false and
 * parentFolder "Desktop". The menus mark a removed item by setting type to "AppEmpty" and by
 * recycling and nulling icon, so code reading an item must expect a null icon.
 */
package com.fenvitra.desktop.Entity;

import android.graphics.Bitmap;
import android.view.View;

public class ViewItem {
    /**
     * -1 is the value for items built without an id; only the constructor with an int first
     * argument sets it, widening that int to long.
     */
    public long mID = -1;
    /**
     * A menu's remove action recycles this bitmap and sets the field to null, so check for null
     * before drawing it.
     */
    public	Bitmap icon;
    public	int xP = -1;
    public	int yP = -1;
    public	int xL = -1;
    public	int yL = -1;
    public String type;
    public String label = "";
    public String resIdName;
    public String url;
    public String pkg;
    public String time;
    public String infoName;
    public boolean useTheme;
    public boolean useMask = false;
    public String themeResIdName;
    public String themePackage;
    /**
     * Only the constructor that takes parentFolder as its last argument overrides this default;
     * every other constructor leaves the item on "Desktop".
     */
    public String parentFolder = "Desktop";
    public View   view;
    public int notiColor;
    public boolean isDraging;
    public int folderIconIndex;
    public boolean isSystemWidget = false;
    public int widgetId;
    public ViewItem(){

    }
    /**
     * The only constructor that sets folderIconIndex; the others leave it at 0.
     */
    public ViewItem(String label,  String type, String resIdName, String pkg, int folderIconIndex){
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg ;
        this.folderIconIndex = folderIconIndex;

    }
    public ViewItem(int id, String label,  String type, String resIdName, String pkg ){
        this.mID = id;
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg ;
    }
    public ViewItem(String label,  String type, String resIdName, String pkg ){
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg ;

    }
    public ViewItem(String label,  String type, String pkg, String url, String time ){
        this.label = label;
        this.type = type;
        this.pkg = pkg ;
        this.url = url;
        this.time = time;
    }
    public ViewItem(String label,  String type, String resIdName, String pkg, String infoName, boolean useTheme, boolean useMask, String themePackage, String themeResIdName){
        this.label = label;
        this.type = type;
        this.resIdName = resIdName;
        this.pkg = pkg ;
        this.infoName = infoName;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;

    }
    public ViewItem(String label, String type, String pkg, String infoName, boolean isInfoName){
        this.label = label;
        this.type = type;
        this.pkg = pkg ;
        this.infoName = infoName;

    }
    public ViewItem(String label, String type, String pkg, String infoName, boolean useTheme, boolean useMask, String themePackage, String themeResIdName){
        this.label = label;
        this.type = type;
        this.pkg = pkg ;
        this.infoName = infoName;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;

    }
    public ViewItem(String label, String type, String pkg, String infoName, boolean useTheme, boolean useMask, String themePackage, String themeResIdName, String parentFolder){
        this.label = label;
        this.type = type;
        this.pkg = pkg ;
        this.infoName = infoName;
        this.useTheme = useTheme;
        this.useMask = useMask;
        this.themePackage = themePackage;
        this.themeResIdName = themeResIdName;
        this.parentFolder = parentFolder;

    }
}

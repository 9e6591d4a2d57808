/*
 * ActiveAndroid model and static queries for launcher items in the ViewItemDB table. Each row has
 * a type string, a label, a parent folder that defaults to "Desktop", and portrait (xP, yP) and
 * landscape (xL, yL) grid positions. Removing an item from "Desktop" turns its row into an
 * "AppEmpty" slot with an empty label, keeping its positions, while rows in other folders are
 * deleted outright. A folder is an "AppFolderIcon" row whose label equals the parentFolder value
 * of its contents. A position update for an id that has no row adds the item to "Desktop" through
 * Utils.addItems.
 */
package com.fenvitra.desktop.DB;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Util.Utils;

import java.util.ArrayList;
import java.util.List;

@Table(name = "ViewItemDB")
public class ViewItemDB extends TruncatableModel {

    @Column(name = "label")
    public String label = "";

    @Column(name = "type")
    public String type;

    @Column(name = "pkg")
    public String pkg;

    @Column(name = "url")
    public String url;

    @Column(name = "infoName")
    public String infoName;

    /**
     * A value of -1 on any of the four position columns means no position has been stored for that
     * orientation.
     */
    @Column(name = "xP")
    public int xP = -1;

    @Column(name = "yP")
    public int yP = -1;

    @Column(name = "xL")
    public int xL = -1;

    @Column(name = "yL")
    public int yL = -1;

    @Column(name = "themeResIdName")
    public String themeResIdName;

    @Column(name = "resIdName")
    public String resIdName;

    @Column(name = "time")
    public String time;

    @Column(name = "notiColor")
    public int notiColor;

    @Column(name = "folderIconIndex")
    public int folderIconIndex;

    @Column(name = "isSet")
    public boolean isSet;

    @Column(name = "useMask")
    public boolean useMask = false;

    @Column(name = "themePackage")
    public String themePackage;

    @Column(name = "parentFolder")
    public String parentFolder = "Desktop";

    @Column(name = "useTheme")
    public boolean useTheme = false;

    @Column(name = "isSystemWidget")
    public boolean isSystemWidget = false;

    @Column(name = "widgetId")
    public int widgetId;

    /**
     * The order string is appended straight into the ORDER BY clause; for example, "DESC" gives
     * "id DESC", which returns the newest rows first.
     */
    public static List<ViewItemDB> getAll(String folderName, String order) {
        return new Select().from(ViewItemDB.class)
                .where("parentFolder =?", folderName)
                .orderBy("id " + order).execute();
    }

    public static List<ViewItemDB> getGridData(String folderName, String order, int size) {
        return new Select().from(ViewItemDB.class)
                .where("parentFolder =?", folderName)
                .limit(size)
                .orderBy("id " + order).execute();
    }

    /**
     * Clears the theme and mask settings on every row in every folder, saving each row separately.
     */
    public static void setDefaultIcons() {
        List<ViewItemDB> itemData = new Select().from(ViewItemDB.class).execute();
        for (int i = 0; i < itemData.size(); i++) {
            itemData.get(i).useTheme = false;
            itemData.get(i).useMask = false;
            itemData.get(i).themeResIdName = null;
            itemData.get(i).save();
        }
    }

    public static void setMaskForIcons() {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class).execute();
        for (int i = 0; i < items.size(); i++) {
            // Because && binds tighter than ||, this matches every "AppAdIcon" row and any other
            // row without a themeResIdName. For example, type "App" with a null theme name is
            // masked, and "AppAdIcon" with a theme name set is masked too.
            if (items.get(i).themeResIdName == null && !items.get(i).type.equals("AppAdIcon") || items.get(i).type.equals("AppAdIcon")) {
                items.get(i).useMask = true;
                items.get(i).save();
            }
        }

    }

    public static List<ViewItemDB> getItemByLabel(String label, String parent) {
        return new Select().from(ViewItemDB.class)
                .where("label =? and parentFolder =?", label, parent)
                .execute();
    }

    public static List<ViewItemDB> getItemByPkg(String label, String pkg, String parentFolder) {
        return new Select().from(ViewItemDB.class)
                .where("label =? and pkg =? and parentFolder =?", label, pkg, parentFolder)
                .execute();
    }

    public static List<ViewItemDB> getFolderByLabel(String label, String type) {
        return new Select().from(ViewItemDB.class)
                .where("label =? and type =?", label, type)
                .execute();
    }

    public static List<ViewItemDB> getItemsByType(String type) {
        return new Select().from(ViewItemDB.class)
                .where("type =?", type)
                .execute();
    }

    public static List<ViewItemDB> getEmptySlots(String folderName) {
        return new Select().from(ViewItemDB.class)
                .where("type =? and parentFolder =?", "AppEmpty", folderName)
                .execute();
    }

    public static List<ViewItemDB> getAdsItem(String folderName) {
        return new Select().from(ViewItemDB.class)
                .where("type =? and parentFolder =?", "AppAdIcon", folderName)
                .execute();
    }

    /**
     * The flag chooses which coordinate pair is matched, so a portrait lookup ignores the
     * landscape columns.
     */
    public static List<ViewItemDB> getItemByXpYp(int itemLeftSide, int itemTopSide, boolean isPortrait) {
        if (isPortrait)
            return new Select().from(ViewItemDB.class)
                    .where("xP =? and yP =?", itemLeftSide, itemTopSide)
                    .execute();
        else
            return new Select().from(ViewItemDB.class)
                    .where("xL =? and yL =?", itemLeftSide, itemTopSide)
                    .execute();
    }

    public static void deleteItem(ViewItem itemData) {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class)
                .where("id=?", itemData.mID).execute();
        // The match is on id, so at most the first row is acted on; an unknown mID does nothing.
        if (items.size() > 0) {
            if (items.get(0).parentFolder.equals("Desktop")) {
                items.get(0).label = "";
                items.get(0).type = "AppEmpty";
                items.get(0).save();
            } else {
                items.get(0).delete();
            }
        }

    }
    /**
     * Removes desktop rows entirely, empty slots included, while rows inside folders are left in
     * place.
     */
    public static void deleteAllDesktopItems(){
        new Delete().from(ViewItemDB.class).where("parentFolder = ?", "Desktop").execute();

    }

    public static void removeWidget(int widgetID) {
        // Deletes the matching row outright in any folder, without leaving an "AppEmpty" slot
        // behind.
        new Delete().from(ViewItemDB.class).where("widgetId=?", widgetID).execute();
    }

    /**
     * Applies the same rule as deleteItem to every row with this package in every folder, so one
     * app can free several desktop slots at once.
     */
    public static void deleteItemByPkg(String pkg) {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class)
                .where("pkg=?", pkg).execute();
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).parentFolder.equals("Desktop")) {
                    items.get(i).label = "";
                    items.get(i).type = "AppEmpty";
                    items.get(i).save();
                } else {
                    items.get(i).delete();
                }
            }
        }
    }

    /**
     * Only the portrait pair is written, and the landscape pair is left untouched;
     * updateItemLandscape is the mirror case.
     */
    public static void updateItemPortrait(ViewItem item) {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class)
                .where("id=?", item.mID).execute();
        if (items.size() > 0) {
            items.get(0).xP = item.xP;
            items.get(0).yP = item.yP;
            items.get(0).save();
        } else {
            ArrayList<ViewItem> itemList = new ArrayList<>();
            itemList.add(item);
            Utils.addItems(itemList, "Desktop");
        }
    }

    public static void updateItemLandscape(ViewItem item) {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class)
                .where("id=?", item.mID).execute();
        if (items.size() > 0) {
            items.get(0).xL = item.xL;
            items.get(0).yL = item.yL;
            items.get(0).save();
        } else {
            ArrayList<ViewItem> itemList = new ArrayList<>();
            itemList.add(item);
            Utils.addItems(itemList, "Desktop");
        }
    }

    /**
     * Every folder-icon row with this label becomes an empty slot, whatever its own parentFolder.
     * Then every row whose parentFolder is the label, meaning the folder's contents, is deleted.
     */
    public static void deleteAppFolder(String txt) {
        List<ViewItemDB> items = new Select().from(ViewItemDB.class)
                .where("type =? and label =?", "AppFolderIcon", txt)
                .execute();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).type = "AppEmpty";
            items.get(i).label = "";
            items.get(i).save();
        }
        items = new Select().from(ViewItemDB.class)
                .where("parentFolder =?", txt)
                .execute();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).delete();
        }

    }

    public static void deleteTable() {
        ViewItemDB.truncate(ViewItemDB.class);
    }

    public static List<ViewItemDB> getFolderItems(String parent) {
        return new Select().from(ViewItemDB.class)
                .where("parentFolder =?", parent)
                .execute();
    }
}

/*
 * Tests the database layer directly, with no activity. ViewItemDB rows are saved through the row
 * helper and read back through its static queries, and RecentAppPackageDAO is checked for
 * ordering, deletes and bulk inserts. ActiveAndroid is initialized against the Robolectric
 * application before each test, and the assertions assume the tables start empty. The parent name
 * "Desktop" marks top-level rows; any other parent names a folder.
 */
package com.fenvitra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;
import com.fenvitra.desktop.DB.RecentAppPackageDAO;
import com.fenvitra.desktop.DB.RecentAppPackageTable;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    /**
     * JUnit makes a new test-class instance for each test, so each test gets its own DAO.
     */
    private final RecentAppPackageDAO recent = new RecentAppPackageDAO();

    @Before
    public void open() {
        ActiveAndroid.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Saves at once so the row has an id; positions and theme fields keep their defaults.
     */
    private static ViewItemDB row(String label, String type, String pkg, String parent) {
        ViewItemDB row = new ViewItemDB();
        row.label = label;
        row.type = type;
        row.pkg = pkg;
        row.parentFolder = parent;
        row.save();
        return row;
    }

    /**
     * The item carries only the row's id, so the delete methods given it must find the row by that
     * id.
     */
    private static ViewItem item(ViewItemDB row) {
        ViewItem item = new ViewItem();
        item.mID = row.getId();
        return item;
    }

    @Test
    public void queriesFindRowsByFolderLabelPackageTypeAndPosition() {
        row("Mail", "AppIcon", "m", "Desktop");
        ViewItemDB folder = row("Work", "AppFolderIcon", null, "Desktop");
        row("Maps", "AppIcon", "p", "Work");
        // An empty label with type AppEmpty is how an empty desktop slot is stored.
        row("", "AppEmpty", null, "Desktop");
        row("Puzzle", "AppAdIcon", "z", "Desktop");
        // The position is set after the first save, so it is saved again.
        folder.xP = 1;
        folder.yP = 2;
        folder.save();
        assertEquals("Maps", ViewItemDB.getFolderItems("Work").get(0).label);
        assertEquals("Maps", ViewItemDB.getAll("Work", "ASC").get(0).label);
        assertEquals(1, ViewItemDB.getItemByLabel("Mail", "Desktop").size());
        // Label, package and parent must all match: the same row is not found under Desktop.
        assertEquals(1, ViewItemDB.getItemByPkg("Maps", "p", "Work").size());
        assertTrue(ViewItemDB.getItemByPkg("Maps", "p", "Desktop").isEmpty());
        assertEquals(1, ViewItemDB.getFolderByLabel("Work", "AppFolderIcon").size());
        // Type queries cover every parent: Mail on the desktop and Maps in Work.
        assertEquals(2, ViewItemDB.getItemsByType("AppIcon").size());
        assertEquals(1, ViewItemDB.getEmptySlots("Desktop").size());
        assertEquals("Puzzle", ViewItemDB.getAdsItem("Desktop").get(0).label);
        // true selects the portrait pair xP/yP; the landscape pair was never set to (1, 2), so
        // false finds nothing.
        assertEquals("Work", ViewItemDB.getItemByXpYp(1, 2, true).get(0).label);
        assertTrue(ViewItemDB.getItemByXpYp(1, 2, false).isEmpty());
    }

    @Test
    public void gridDataIsOrderedBeforeItIsLimited() {
        for (int i = 0; i < 5; i++) row("item" + i, "AppIcon", "p" + i, "Desktop");
        // Descending order is applied before the limit of 2, so the result is the last two saved,
        // item4 then item3, rather than the first two.
        List<ViewItemDB> rows = ViewItemDB.getGridData("Desktop", "DESC", 2);
        assertEquals(2, rows.size());
        assertEquals("item4", rows.get(0).label);
        assertEquals("item3", rows.get(1).label);
    }

    @Test
    public void deletingEmptiesADesktopCellButDeletesAFolderRow() {
        ViewItemDB desktop = row("Mail", "AppIcon", "m", "Desktop");
        ViewItemDB inFolder = row("Mail", "AppIcon", "m", "Work");
        // The desktop row becomes an empty slot that keeps its id and gets label "", while the row
        // in the folder is deleted outright.
        ViewItemDB.deleteItem(item(desktop));
        ViewItemDB.deleteItem(item(inFolder));
        ViewItemDB cell = ViewItemDB.getEmptySlots("Desktop").get(0);
        assertEquals(desktop.getId(), cell.getId());
        assertEquals("", cell.label);
        assertTrue(ViewItemDB.getFolderItems("Work").isEmpty());

        row("Chat", "AppIcon", "c", "Desktop");
        row("Chat", "AppIcon", "c", "Work");
        // Deleting by package covers both parents: the desktop Chat becomes a second empty slot
        // beside the earlier one, and the folder copy is deleted.
        ViewItemDB.deleteItemByPkg("c");
        assertEquals(2, ViewItemDB.getEmptySlots("Desktop").size());
        assertTrue(ViewItemDB.getFolderItems("Work").isEmpty());
    }

    @Test
    public void deletingAFolderEmptiesItsCellAndDeletesItsItems() {
        row("Work", "AppFolderIcon", null, "Desktop");
        row("Maps", "AppIcon", "p", "Work");
        row("Mail", "AppIcon", "m", "Desktop");
        // The folder's cell becomes the only empty slot, its items go, and other desktop rows
        // stay.
        ViewItemDB.deleteAppFolder("Work");
        assertEquals(1, ViewItemDB.getEmptySlots("Desktop").size());
        assertTrue(ViewItemDB.getFolderItems("Work").isEmpty());
        assertEquals(1, ViewItemDB.getItemByLabel("Mail", "Desktop").size());
    }

    @Test
    public void updatingMovesTheRowOrAddsTheItemToTheDesktop() {
        ViewItem moved = item(row("Mail", "AppIcon", "m", "Desktop"));
        moved.xP = 2;
        moved.yP = 3;
        moved.xL = 4;
        moved.yL = 0;
        // Portrait and landscape pairs are written separately, and each query finds the row by its
        // own pair.
        ViewItemDB.updateItemPortrait(moved);
        ViewItemDB.updateItemLandscape(moved);
        assertEquals("Mail", ViewItemDB.getItemByXpYp(2, 3, true).get(0).label);
        assertEquals("Mail", ViewItemDB.getItemByXpYp(4, 0, false).get(0).label);

        // No row has id 999, so the update adds the item as a new desktop row at its portrait
        // position, giving two Desktop rows.
        ViewItem added = new ViewItem("Maps", "AppIcon", null, "p");
        added.mID = 999;
        added.xP = 0;
        added.yP = 4;
        ViewItemDB.updateItemPortrait(added);
        assertEquals("Maps", ViewItemDB.getItemByXpYp(0, 4, true).get(0).label);
        assertEquals(2, ViewItemDB.getAll("Desktop", "ASC").size());
    }

    @Test
    public void maskGoesToAdIconsAndUnthemedIconsAndDefaultIconsClearThemes() {
        ViewItemDB themed = row("Mail", "AppIcon", "m", "Desktop");
        themed.themeResIdName = "mail_icon";
        themed.useTheme = true;
        themed.save();
        row("Maps", "AppIcon", "p", "Desktop");
        ViewItemDB themedAd = row("Puzzle", "AppAdIcon", "z", "Desktop");
        themedAd.themeResIdName = "puzzle_icon";
        themedAd.save();
        // Mail has a theme name and useTheme and gets no mask; Maps has neither and gets one;
        // Puzzle, an AppAdIcon with a theme name but useTheme left false, also gets one.
        ViewItemDB.setMaskForIcons();
        assertFalse(ViewItemDB.getItemByLabel("Mail", "Desktop").get(0).useMask);
        assertTrue(ViewItemDB.getItemByLabel("Maps", "Desktop").get(0).useMask);
        assertTrue(ViewItemDB.getItemByLabel("Puzzle", "Desktop").get(0).useMask);

        // Every Desktop row loses useTheme, useMask and its theme name.
        ViewItemDB.setDefaultIcons();
        for (ViewItemDB row : ViewItemDB.getAll("Desktop", "ASC")) {
            assertFalse(row.useTheme || row.useMask || row.themeResIdName != null);
        }
    }

    @Test
    public void widgetDesktopAndTableDeletes() {
        ViewItemDB widget = row("Clock", "AppIcon", "w", "Desktop");
        widget.widgetId = 7;
        widget.save();
        row("Maps", "AppIcon", "p", "Work");
        // A widget row is deleted rather than left as an empty slot.
        ViewItemDB.removeWidget(7);
        assertTrue(ViewItemDB.getItemByLabel("Clock", "Desktop").isEmpty());

        row("Mail", "AppIcon", "m", "Desktop");
        // Only Desktop rows go; the Work folder's item stays.
        ViewItemDB.deleteAllDesktopItems();
        assertTrue(ViewItemDB.getAll("Desktop", "ASC").isEmpty());
        assertEquals(1, ViewItemDB.getFolderItems("Work").size());

        // Deleting the table also restarts ids, so the next row saved gets id 1; the cast is
        // needed because getId returns a Long.
        ViewItemDB.deleteTable();
        assertTrue(ViewItemDB.getFolderItems("Work").isEmpty());
        assertEquals(1L, (long) row("Mail", "AppIcon", "m", "Desktop").getId());
    }

    @Test
    public void recentAppsAreKeptHighestPositionFirst() {
        // The last argument orders the list, highest first, so Maps (3) comes before Mail (1);
        // deleteItem(3) then removes the Maps entry.
        recent.save("Mail", "m", "info", true, 1);
        recent.save("Maps", "p", "info", true, 3);
        assertEquals("Maps", recent.getAll().get(0).name);
        recent.deleteItem(3);
        assertEquals("Mail", recent.getAll().get(0).name);
        recent.deleteItemByPkg("m");
        assertTrue(recent.getAll().isEmpty());

        RecentAppPackageTable chat = new RecentAppPackageTable();
        chat.setRecentAppPackageTable("Chat", "c", "info", true, 5);
        RecentAppPackageTable radio = new RecentAppPackageTable();
        radio.setRecentAppPackageTable("Radio", "r", "info", false, 2);
        // Order comes from that argument, not the list: Chat (5) comes first although it is listed
        // second, and Radio's isApp false is stored.
        recent.bulkInsert(Arrays.asList(radio, chat));
        assertEquals("Chat", recent.getAll().get(0).name);
        assertFalse(recent.getAll().get(1).isApp);
        recent.deleteAll();
        assertTrue(recent.getAll().isEmpty());
    }

    @Test
    public void aFailedBulkInsertSavesNothing() {
        RecentAppPackageTable chat = new RecentAppPackageTable();
        chat.setRecentAppPackageTable("Chat", "c", "info", true, 5);
        // For the table to be empty afterwards, Chat's insert must be undone along with the
        // failing null row, so the batch has to commit as one unit.
        List<RecentAppPackageTable> rows = new ArrayList<>(Arrays.asList(chat, null));
        try {
            recent.bulkInsert(rows);
        } catch (NullPointerException expected) {
            // the second row fails after the first was inserted
        }
        assertTrue(recent.getAll().isEmpty());
    }
}

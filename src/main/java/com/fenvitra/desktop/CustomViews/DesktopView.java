/*
 * Draws and drives the launcher desktop as one custom view. refreshAppGrid loads the Desktop rows
 * into items and keeps each row's stored cell when it is valid and unused. It moves the other rows
 * into the first free cells and saves their new places. onDraw paints every non-empty item at its
 * cell. The touch handler turns gestures into a tap that opens, a long press that shows a menu
 * chosen by item type, or a drag that drops. Menus and folder windows are child views tracked in
 * menus so hideMenu can remove them all, and portrait and landscape cells are kept apart.
 */
package com.fenvitra.desktop.CustomViews;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.fenvitra.MainActivity;
import com.fenvitra.R;
import com.fenvitra.desktop.DB.ViewItemDB;
import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Interfaces.OnViewItemClickListener;
import com.fenvitra.desktop.Menus.AdAppContextMenu;
import com.fenvitra.desktop.Menus.AppContextMenu;
import com.fenvitra.desktop.Menus.DesktopContextMenu;
import com.fenvitra.desktop.Menus.FolderContextMenu;
import com.fenvitra.desktop.Menus.SystemContextMenu;
import com.fenvitra.desktop.Menus.WallpaperContextMenu;
import com.fenvitra.desktop.Util.Prefs;
import com.fenvitra.desktop.Util.Utils;
import com.fenvitra.desktop.windows.AppFolderWindow;
import com.fenvitra.model.Attributes;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The desktop: a fixed grid of cells, each drawn here with its item's icon and label. A tap opens
 * an item, a long press shows the menu of its type (or the desktop menu on a free place), and a
 * dragged icon moves to a free cell or into the folder it is dropped on.
 */
public class DesktopView extends FrameLayout {
    /** Portrait has COLUMNS x ROWS cells; landscape turns the grid. */
    public static final int COLUMNS = 4;
    public static final int ROWS = 5;
    /**
     * CELLS is 20 in either orientation, since landscape only swaps columns and rows.
     */
    public static final int CELLS = COLUMNS * ROWS;

    /**
     * Kept so hideMenu can call its own hide; createWallpaperMenu also adds its view to menus.
     */
    public WallpaperContextMenu wallpaperMenu;
    /**
     * Loaded rows in database order, including AppEmpty placeholders, which are kept but never
     * drawn or hit.
     */
    private final ArrayList<ViewItem> items = new ArrayList<>();
    /**
     * Menu and folder window views currently added as children; hideMenu removes them and clears
     * the list.
     */
    private final ArrayList<View> menus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels a finger may move before a press becomes a drag.
     */
    private final int touchSlop;
    private final int iconSize;
    /**
     * Where the press started, used to place the long-press menu, and where the finger is while
     * dragging.
     */
    private float downX, downY, dragX, dragY;
    /**
     * touched is the item under ACTION_DOWN, or null on a free cell; dragged is set once a move
     * passes touchSlop.
     */
    private ViewItem touched, dragged;
    /**
     * Set when the long-press menu opened, so the following ACTION_UP neither opens the item nor
     * closes that menu.
     */
    private boolean longPressed;

    /**
     * Posted on each ACTION_DOWN after the long-press timeout and removed on drag, up or cancel.
     * When it runs, the menu for touched, or the desktop menu when touched is null, replaces any
     * open one.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            hideMenu();
            showMenu(touched, downX, downY);
        }
    };

    public DesktopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; this turns it on so the grid gets painted.
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Icons are 48 dp squares, and labels are 12 dp text centred under them.
        iconSize = (int) Utils.convertDpToPixel(context, 48);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Utils.convertDpToPixel(context, 12));
        paint.setShadowLayer(2, 1, 1, Color.BLACK);
    }

    public int getIconBg() {
        return Color.parseColor(Prefs.getDesktopAppColor(getContext()));
    }

    /** The items on the desktop now, in their cells. */
    public ArrayList<ViewItem> getItems() {
        return items;
    }

    /**
     * Any orientation but landscape, including an undefined one, counts as portrait.
     */
    private boolean isPortrait() {
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private int columns() {
        return isPortrait() ? COLUMNS : ROWS;
    }

    private int rows() {
        return isPortrait() ? ROWS : COLUMNS;
    }

    /**
     * Each item keeps separate portrait and landscape cells; these read the pair for the current
     * orientation.
     */
    private int cellX(ViewItem item) {
        return isPortrait() ? item.xP : item.xL;
    }

    private int cellY(ViewItem item) {
        return isPortrait() ? item.yP : item.yL;
    }

    /** Reloads the desktop rows, giving each row without a free cell of its own the first free one. */
    public void refreshAppGrid() {
        items.clear();
        boolean[] taken = new boolean[CELLS];
        ArrayList<ViewItem> unplaced = new ArrayList<>();
        // Asks for CELLS rows. Placed plus unplaced rows never exceed CELLS, so every unplaced row
        // still finds a free cell below.
        for (ViewItem item : toViewItems(ViewItemDB.getGridData("Desktop", "ASC", CELLS))) {
            int x = cellX(item), y = cellY(item);
            // A stored cell is kept only when it lies inside the current grid and no earlier row
            // took it; e.g. portrait x 2, y 1 is cell 1*4+2 = 6. A second row at cell 6, or one at
            // portrait x 4, goes to unplaced.
            if (x >= 0 && y >= 0 && x < columns() && y < rows() && !taken[y * columns() + x]) {
                taken[y * columns() + x] = true;
            } else {
                unplaced.add(item);
            }
            // Every row is added whether placed or not; unplaced rows get their cell before the
            // redraw.
            items.add(item);
        }
        int cell = 0;
        for (ViewItem item : unplaced) {
            while (taken[cell]) cell++;
            taken[cell] = true;
            // moveTo also saves the new cell, so the place holds on the next load.
            moveTo(item, cell % columns(), cell / columns());
        }
        invalidate();
    }

    private void moveTo(ViewItem item, int x, int y) {
        if (isPortrait()) {
            item.xP = x;
            item.yP = y;
            // Only the current orientation's pair is changed and saved; the other pair stays as it
            // was.
            ViewItemDB.updateItemPortrait(item);
        } else {
            item.xL = x;
            item.yL = y;
            ViewItemDB.updateItemLandscape(item);
        }
    }

    private ArrayList<ViewItem> toViewItems(List<ViewItemDB> rows) {
        ArrayList<ViewItem> list = new ArrayList<>();
        for (ViewItemDB row : rows) {
            ViewItem item = new ViewItem(row.label, row.type, row.resIdName, row.pkg, row.infoName,
                    row.useTheme, row.useMask, row.themePackage, row.themeResIdName);
            // The database id is copied so later updates and deletes find the row.
            item.mID = row.getId();
            item.xP = row.xP;
            item.yP = row.yP;
            item.xL = row.xL;
            item.yL = row.yL;
            item.url = row.url;
            item.time = row.time;
            item.folderIconIndex = row.folderIconIndex;
            item.parentFolder = row.parentFolder;
            // Icons are built once per load; ad icons come back null here and arrive later.
            item.icon = loadIcon(item);
            list.add(item);
        }
        return list;
    }

    /** The item's icon: a theme's, an installed app's, a drawable of this app by name, or an ad's image (loaded later). */
    private Bitmap loadIcon(final ViewItem item) {
        Drawable drawable = null;
        PackageManager pm = getContext().getPackageManager();
        try {
            // A theme icon is used when all three theme fields are set; otherwise the item type
            // decides.
            if (item.useTheme && item.themePackage != null && item.themeResIdName != null) {
                Resources theme = pm.getResourcesForApplication(item.themePackage);
                drawable = theme.getDrawable(theme.getIdentifier(item.themeResIdName, "drawable", item.themePackage), null);
            } else if ("AppIcon".equals(item.type)) {
                drawable = pm.getApplicationInfo(item.pkg, 0).loadIcon(pm);
            } else if ("AppAdIcon".equals(item.type)) {
                loadAdIcon(item);
            } else if (item.resIdName != null) {
                // A missing name makes getIdentifier return 0, and getDrawable then throws
                // NotFoundException, which the catch below handles.
                drawable = getResources().getDrawable(getResources().getIdentifier(item.resIdName, "drawable", getContext().getPackageName()), null);
            }
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            // Not installed, or no such drawable: the item is drawn with its label alone.
        }
        if (drawable == null) {
            return null;
        }
        // The drawable is rendered once into an iconSize square bitmap, so onDraw only copies
        // bitmaps.
        Bitmap bitmap = Bitmap.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, iconSize, iconSize);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void loadAdIcon(final ViewItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread because it opens a network stream; a failed download
                // leaves the item without an icon.
                try (InputStream in = new URL(item.url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post hands the bitmap to the main thread, where the item changes and the
                    // view redraws. decodeStream may give null, and onDraw then draws no icon.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            item.icon = bitmap;
                            invalidate();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Cell size follows the view size; e.g. a 1080 x 1600 portrait view gives cells of 270 x
        // 320.
        float cellWidth = getWidth() / (float) columns(), cellHeight = getHeight() / (float) rows();
        paint.setColor(getIconBg());
        for (ViewItem item : items) {
            if ("AppEmpty".equals(item.type)) continue;
            float left = cellX(item) * cellWidth + (cellWidth - iconSize) / 2;
            // The icon and a label 1.5 text heights tall are centred in the cell together.
            float top = cellY(item) * cellHeight + (cellHeight - iconSize - paint.getTextSize() * 1.5f) / 2;
            // The dragged item is drawn centred on the finger instead of at its cell.
            if (item == dragged) {
                left = dragX - iconSize / 2f;
                top = dragY - iconSize / 2f;
            }
            if (item.icon != null && !item.icon.isRecycled()) {
                canvas.drawBitmap(item.icon, null, new RectF(left, top, left + iconSize, top + iconSize), null);
            }
            // The label is drawn even without an icon, so an item whose icon failed still shows.
            canvas.drawText(item.label, left + iconSize / 2f, top + iconSize + paint.getTextSize() * 1.2f, paint);
        }
    }

    private int cellAt(float x, float y) {
        // Maps a point to a column clamped into the grid, and Math.max(1, ...) keeps a zero width
        // before layout from dividing by zero; e.g. x 300 on a 1080-wide portrait view gives
        // 300*4/1080 = 1.
        int cx = Math.max(0, Math.min(columns() - 1, (int) (x * columns() / Math.max(1, getWidth()))));
        int cy = Math.max(0, Math.min(rows() - 1, (int) (y * rows() / Math.max(1, getHeight()))));
        // Numbers cells as row * columns + column, the same way refreshAppGrid does.
        return cy * columns() + cx;
    }

    private ViewItem itemAt(float x, float y) {
        int cell = cellAt(x, y);
        for (ViewItem item : items) {
            // Returns the first non-empty item whose current cell matches; refreshAppGrid keeps
            // those cells unique.
            if (!"AppEmpty".equals(item.type) && cellY(item) * columns() + cellX(item) == cell) return item;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                longPressed = false;
                // null on a free cell, so a long press there opens the desktop menu.
                touched = itemAt(downX, downY);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only after the finger passes touchSlop and before the long press
                // fires, and it cancels the pending long press. A drag that starts on a free cell
                // sets dragged to null, so nothing moves.
                if (dragged == null && !longPressed && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    removeCallbacks(longPress);
                    dragged = touched;
                }
                if (dragged != null) {
                    dragged.isDraging = true;
                    dragX = event.getX();
                    dragY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Cancels a long press that has not fired yet, so a short tap never shows a menu.
                removeCallbacks(longPress);
                if (dragged != null) {
                    drop(dragged, event.getX(), event.getY());
                } else if (!longPressed && isMenuShowing()) {
                    hideMenu();
                } else if (!longPressed && touched != null) {
                    open(touched);
                }
                dragged = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                dragged = null;
                invalidate();
                break;
        }
        // Always claims the event so the later MOVE and UP events are delivered here.
        return true;
    }

    /** Moves the item to the cell under (x, y) when it is free, or into the folder there. */
    private void drop(ViewItem item, float x, float y) {
        item.isDraging = false;
        int cell = cellAt(x, y);
        // Looks up the row stored at the target cell for the current orientation.
        List<ViewItemDB> there = ViewItemDB.getItemByXpYp(cell % columns(), cell / columns(), isPortrait());
        ViewItemDB target = there.isEmpty() ? null : there.get(0);
        // On a free cell or an AppEmpty placeholder, the item takes the cell, and a placeholder is
        // moved into the item's old cell.
        if (target == null || target.type.equals("AppEmpty")) {
            if (target != null) {
                ViewItem empty = new ViewItem();
                empty.mID = target.getId();
                // The bare ViewItem carries only the placeholder's id to moveTo.
                moveTo(empty, cellX(item), cellY(item));
            }
            moveTo(item, cell % columns(), cell / columns());
        } else if (target.type.equals("AppFolderIcon") && !item.type.equals("AppFolderIcon")) {
            ArrayList<ViewItem> moved = new ArrayList<>();
            moved.add(item);
            Utils.addItems(moved, target.label);
            ViewItemDB.deleteItem(item);
        }
        // Reloads from the database so the new places are drawn; a drop on the item's own cell
        // changes nothing.
        refreshAppGrid();
    }

    private void open(ViewItem item) {
        // Folders open their window. Everything else goes to MainActivity, with isApp false only
        // for system icons and a null time sent as an empty string.
        if ("AppFolderIcon".equals(item.type)) {
            createFolderWindow(item.label);
        } else {
            ((MainActivity) getContext()).onItemClickListener(new Attributes(item.label, !"SystemIcon".equals(item.type),
                    R.drawable.transparent, item.pkg), item.time == null ? "" : item.time);
        }
    }

    private boolean isMenuShowing() {
        for (View menu : menus) {
            if (menu.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    /** Adds a menu's view and places it at (x, y), kept inside the desktop; returns that place. */
    private int[] addMenu(View menu, float x, float y) {
        // Tracked in menus so isMenuShowing sees it and hideMenu removes it.
        menus.add(menu);
        // Measured without bounds to learn its natural size before it is placed.
        menu.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        addView(menu, new LayoutParams(menu.getMeasuredWidth(), menu.getMeasuredHeight()));
        // Clamped so the menu stays inside the view; e.g. x 900 with a 300-wide menu on a
        // 1080-wide view gives 780. A menu larger than the view goes to 0.
        return new int[]{(int) Math.max(0, Math.min(x, getWidth() - menu.getMeasuredWidth())),
                (int) Math.max(0, Math.min(y, getHeight() - menu.getMeasuredHeight()))};
    }

    private void showMenu(ViewItem item, float x, float y) {
        Context context = getContext();
        int[] at;
        // A null item means a long press on a free place and opens the desktop menu; types without
        // a case here get no menu.
        if (item == null) {
            DesktopContextMenu menu = new DesktopContextMenu(context, this);
            menu.createMenu();
            at = addMenu(menu.getMenu(), x, y);
            menu.showMenu(at[0], at[1]);
        } else if (item.type.equals("AppIcon")) {
            AppContextMenu menu = new AppContextMenu(context, new OnViewItemClickListener() {
                @Override
                public void onItemClick(int eventAction, int eventPos) {
                    // The app menu's actions only redraw the desktop here.
                    invalidate();
                }
            });
            menu.createMenu(item);
            at = addMenu(menu.getMenu(), x, y);
            menu.showMenu(at[0], at[1]);
        } else if (item.type.equals("AppAdIcon")) {
            AdAppContextMenu menu = new AdAppContextMenu(context);
            menu.createMenu(item);
            at = addMenu(menu.getMenu(), x, y);
            menu.showMenu(at[0], at[1]);
        } else if (item.type.equals("SystemIcon")) {
            SystemContextMenu menu = new SystemContextMenu(context, this);
            menu.createMenu(item);
            at = addMenu(menu.getMenu(), x, y);
            menu.showMenu(at[0], at[1]);
        } else if (item.type.equals("AppFolderIcon")) {
            FolderContextMenu menu = new FolderContextMenu(context, item, this);
            menu.createMenu();
            at = addMenu(menu.getMenu(), x, y);
            menu.showMenu(at[0], at[1]);
        }
    }

    /** Shows the wallpaper menu beside the desktop menu. */
    public void createWallpaperMenu() {
        wallpaperMenu = new WallpaperContextMenu(getContext(), this);
        wallpaperMenu.createMenu();
        View view = wallpaperMenu.getMenu();
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        // Offset by its own width to the right of the press point, then clamped like every other
        // menu.
        int[] at = addMenu(view, downX + view.getMeasuredWidth(), downY);
        wallpaperMenu.showMenu(at[0], at[1]);
    }

    /** Closes every menu and the folder window; the menus' own hideMenu is not called back. */
    public void hideMenu() {
        // The wallpaper menu gets its own hide call on top of the view removal below.
        if (wallpaperMenu != null) {
            wallpaperMenu.hideWallpaperMenu();
        }
        for (View menu : menus) {
            removeView(menu);
        }
        // Cleared after removal so isMenuShowing reports false.
        menus.clear();
        invalidate();
    }

    /** Opens the window of the folder with this label, listing its items. */
    public void createFolderWindow(String label) {
        // Any open menu or folder window closes first, so only one shows at a time.
        hideMenu();
        // The folder's items are loaded from its own rows, with icons built as for desktop items.
        final ArrayList<ViewItem> children = toViewItems(ViewItemDB.getFolderItems(label));
        AppFolderWindow window = new AppFolderWindow(getContext(), children, label, this);
        window.setOnViewClickListener(new OnViewItemClickListener() {
            @Override
            public void onItemClick(int action, int position) {
                hideMenu();
                // Action 0 at position 0 only closes the window; any other pair opens the child at
                // that position.
                if (action != 0 || position != 0) {
                    open(children.get(position));
                }
            }
        });
        View view = window.getMenu();
        menus.add(view);
        addView(view, new LayoutParams(getWidth() * 4 / 5, getHeight() * 3 / 5));
        // A window of 4/5 width and 3/5 height is centred by these offsets; e.g. on a 1080-wide
        // view it is 864 wide and starts at 108.
        window.showMenu(getWidth() / 10, getHeight() / 5);
    }
}

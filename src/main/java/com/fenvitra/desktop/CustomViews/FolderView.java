/*
 * Draws a folder's items as a grid of icon cells, each with a label band underneath, and reports a
 * tap on an item by its index. setViews stores the list and the sizes, then asks for a new layout.
 * onMeasure makes the height fit every row, and onDraw places items row by row. onTouchEvent turns
 * the point of an ACTION_UP back into the same index. All three use cellSize and labelSize, which
 * stay 1 and 0 until setViews runs.
 */
package com.fenvitra.desktop.CustomViews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fenvitra.desktop.Entity.ViewItem;
import com.fenvitra.desktop.Interfaces.OnViewItemClickListener;

import java.util.ArrayList;

/**
 * Draws a folder's items in rows of cells and reports a tapped item as (ACTION_UP, its index).
 */
public class FolderView extends View {
    /**
     * Read only inside setViews, so it must be set before that call to give the labels a shadow.
     */
    public boolean enableShadow;
    public DesktopView desktopView;
    private LockableScrollView folderViewScroll;
    private OnViewItemClickListener mOnViewClickListener;
    private ArrayList<ViewItem> items = new ArrayList<>();
    /**
     * Width and height of one icon cell, and the divisor for column and touch maths.
     */
    private float cellSize = 1;
    private float labelSize;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * This colour goes to the paint that only drawText uses, so it colours the labels; icons are
     * drawn with no paint.
     */
    public void setIconBg(int color) {
        paint.setColor(color);
    }

    public void setFolderViewScroll(LockableScrollView folderViewScroll) {
        this.folderViewScroll = folderViewScroll;
    }

    public void setOnViewClickListener(OnViewItemClickListener listener) {
        mOnViewClickListener = listener;
    }

    /**
     * Lays the items out in cells of cellSize with labelSize below each icon for its label.
     */
    public ArrayList<ViewItem> setViews(ArrayList<ViewItem> items, float cellSize, float labelSize) {
        // Keeps the caller's list itself, so later changes to it show on the next draw or measure.
        this.items = items;
        this.cellSize = cellSize;
        this.labelSize = labelSize;
        // Text is half the label band high, and its baseline sits halfway into the band.
        paint.setTextSize(labelSize / 2);
        if (enableShadow) {
            paint.setShadowLayer(2, 1, 1, Color.BLACK);
        }
        requestLayout();
        return items;
    }

    /**
     * Uses the laid-out width and never returns less than 1; for example, a width of 500 with
     * cells of 120 gives 4 columns and leaves 20 px spare on the right.
     */
    private int columns() {
        return Math.max(1, (int) (getWidth() / cellSize));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int columns = Math.max(1, (int) (width / cellSize));
        // Rounds up: 9 items in 4 columns gives (9+3)/4 = 3 rows; an empty list gives a height of
        // 0.
        int rows = (items.size() + columns - 1) / columns;
        setMeasuredDimension(width, (int) (rows * (cellSize + labelSize)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the icon by a fifth of the cell on each side, so it spans three fifths of the
        // cell.
        float padding = cellSize / 5;
        for (int i = 0; i < items.size(); i++) {
            ViewItem item = items.get(i);
            // Row-major order: with 4 columns, item 5 goes to column 1 of row 1.
            float left = (i % columns()) * cellSize;
            float top = (i / columns()) * (cellSize + labelSize);
            if (item.icon != null && !item.icon.isRecycled()) {
                canvas.drawBitmap(item.icon, null, new RectF(left + padding, top + padding,
                        left + cellSize - padding, top + cellSize - padding), null);
            }
            canvas.drawText(item.label, left + cellSize / 2, top + cellSize + labelSize / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // Row times columns plus column. With cells of 100, labels of 40 and 4 columns, a
            // touch at (250, 300) gives row 2 and column 2, so index 10.
            int position = (int) (event.getY() / (cellSize + labelSize)) * columns() + (int) (event.getX() / cellSize);
            // The x test drops touches in the spare strip on the right, whose column index would
            // otherwise wrap into the next row. A listener must already be set.
            if (event.getX() < columns() * cellSize && position < items.size()) {
                mOnViewClickListener.onItemClick(MotionEvent.ACTION_UP, position);
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture, and
        // with it the ACTION_UP, coming to this view.
        return true;
    }
}

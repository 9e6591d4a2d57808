package com.fenvitra.desktop.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view around a folder's items.
 */
public class LockableScrollView extends ScrollView {
    /**
     * This two-argument constructor is the one used when inflating from layout XML.
     */
    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

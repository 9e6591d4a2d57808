/*
 * Callback interface that receives a view and the MotionEvent moving it.
 */
package com.fenvitra.desktop.Interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface OnViewDragListener {
     void OnViewDrag(View view, MotionEvent event);
}

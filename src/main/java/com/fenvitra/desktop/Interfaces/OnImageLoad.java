/*
 * Callback interface that receives a Bitmap once an image load completes.
 */
package com.fenvitra.desktop.Interfaces;

import android.graphics.Bitmap;

public interface OnImageLoad {
    void OnImageLoadComplete(Bitmap bitmap);
}

/*
 * Callback taking an event action and position; AppContextMenu passes 0, 0.
 */
package com.fenvitra.desktop.Interfaces;

public interface OnViewItemClickListener {
    void onItemClick(int eventAction, int eventPos);


}

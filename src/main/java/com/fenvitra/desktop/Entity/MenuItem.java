/*
 * Holds one context-menu row's label text and drawable resource id.
 */
package com.fenvitra.desktop.Entity;

public class MenuItem {
    public String label;
    public int icon;
    public String action;
}

/*
 * Holds a list of AppThemeOrLockScreen entries; the field stays null until assigned.
 */
package com.fenvitra.model;

import java.util.ArrayList;

public class AppCSApps
{


    public ArrayList<AppThemeOrLockScreen> AppsCSApps;
}

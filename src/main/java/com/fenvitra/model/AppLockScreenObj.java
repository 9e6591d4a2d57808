/*
 * Wraps a list of AppThemeOrLockScreen entries in AppLock, which stays null until assigned.
 */
package com.fenvitra.model;

import java.util.ArrayList;

public class AppLockScreenObj
{


    public ArrayList<AppThemeOrLockScreen> AppLock;
}

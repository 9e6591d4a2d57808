/*
 * Wraps a list of AppThemeOrLockScreen entries in appThems, which stays null until assigned.
 */
package com.fenvitra.model;

import java.util.ArrayList;

public class AppThemeObj
{


    public ArrayList<AppThemeOrLockScreen> appThems;
}

/*
 * Wraps a list of AppIcon entries; the field stays null until assigned.
 */
package com.fenvitra.model;

import java.util.ArrayList;

public class AppIconObj
{


    public ArrayList<AppIcon> AppIcons;
}

/*
 * A plain holder of public string fields plus an int id, with no constructor.
 */
package com.fenvitra.model;

public class AppIcon
{
    public String title,icon,name,pkg,time;
    public int id;
}

/*
 * Holds id, name, image and pkg; the only constructor sets name, leaving image and pkg null and id
 * zero.
 */
package com.fenvitra.model;

public class AppThemeOrLockScreen
{
    public int id;
    public String name,image,pkg;

    public AppThemeOrLockScreen(String name)
    {
        this.name=name;
    }
}

package com.fenvitra.Entity;

/**
 * One theme or app of the content server's catalogue lists, read with Gson.
 */
public class ThemeApi {
    /**
     * Gson fills these fields by name, so they must match the keys of the server's JSON.
     */
    private String image;
    private String name;
    private String appPackage;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getAppPackage() {
        return appPackage;
    }
}

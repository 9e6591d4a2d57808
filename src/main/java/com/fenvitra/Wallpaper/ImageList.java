package com.fenvitra.Wallpaper;

/**
 * One wallpaper of the wallpaper server's list, read with Gson; the image's file name lies under
 * wallpapers/images/.
 */
public class ImageList {
    /**
     * Gson fills this field by name, so it must match the server's JSON key.
     */
    private String thumb_image;

    public String getThumb_image() {
        return thumb_image;
    }
}

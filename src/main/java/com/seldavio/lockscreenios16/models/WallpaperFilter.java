package com.seldavio.lockscreenios16.models;

import java.util.ArrayList;

/**
 * Wallpaper store filter: type 0 all, 1 static, 2 dynamic, and the selected tags.
 */
public class WallpaperFilter {
    private int type;
    private ArrayList<String> tags;

    public WallpaperFilter(int type, ArrayList<String> tags) {
        this.type = type;
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<String> getTags() {
        return tags;
    }
}

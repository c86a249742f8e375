package com.seldavio.lockscreenios16.models;

import com.seldavio.lockscreenios16.App;
import com.seldavio.lockscreenios16.R;

/**
 * A wallpaper of the store, with the keys of assets/wallpaper.json. filename has no extension;
 * the server holds the full file (.png, or .mp4 when live) and a .png under "preview/".
 */
public class Wallpaper {
    private String filename;
    private String type;
    private String[] tag;
    private int reward_ads;
    private int from_internet;

    public Wallpaper(String filename, String type, String[] tag, int rewardAds, int fromInternet) {
        this.filename = filename;
        this.type = type;
        this.tag = tag;
        this.reward_ads = rewardAds;
        this.from_internet = fromInternet;
    }

    public String getFilename() {
        return filename;
    }

    /**
     * "static" or "dynamic".
     */
    public String getType() {
        return type;
    }

    public String[] getTag() {
        return tag;
    }

    public boolean isLive() {
        return "dynamic".equals(type);
    }

    public String getPathView() {
        return App.get().getString(R.string.wallpaper_server) + filename + (isLive() ? ".mp4" : ".png");
    }

    public String getPreview() {
        return App.get().getString(R.string.wallpaper_server) + "preview/" + filename + ".png";
    }
}

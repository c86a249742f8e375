package com.seldavio.lockscreenios16.models;

/**
 * A lock screen background: bgType 0 is the bundled image at bgPosition, 1 is the file path or
 * URI in bgUri.
 */
public class Background {
    private int bgType;
    private int bgPosition;
    private String bgUri;

    public static Background newBackground(int position) {
        Background background = new Background();
        background.bgType = 0;
        background.bgPosition = position;
        return background;
    }

    public static Background newBackground(String path) {
        Background background = new Background();
        background.bgType = 1;
        background.bgUri = path;
        return background;
    }

    public int getBgType() {
        return bgType;
    }

    public int getBgPosition() {
        return bgPosition;
    }

    public String getBgUri() {
        return bgUri;
    }
}

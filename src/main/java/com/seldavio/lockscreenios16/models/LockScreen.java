/*
 * Holds one lock screen's settings in plain fields. The getters and setters store values as given,
 * with no checks, and fields missing from the stored JSON keep Java's defaults of zero and null.
 */
package com.seldavio.lockscreenios16.models;

import java.util.ArrayList;

/**
 * One saved lock screen. Stored as Gson JSON, so the field names are the stored keys.
 */
public class LockScreen {
    private float alpha;
    /**
     * Null until setBackground runs or the stored JSON has one.
     */
    private Background background;
    /**
     * Stored by reference, so later edits to the passed list show here.
     */
    private ArrayList<Widget> bottomWidget;
    private int color;
    private int font;
    private long id;
    private int topWidget;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFont() {
        return font;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Index into UiUtils.formatDate.
     */
    public int getTopWidget() {
        return topWidget;
    }

    public void setTopWidget(int topWidget) {
        this.topWidget = topWidget;
    }

    public Background getBackground() {
        return background;
    }

    public void setBackground(Background background) {
        this.background = background;
    }

    public ArrayList<Widget> getBottomWidget() {
        return bottomWidget;
    }

    public void setBottomWidget(ArrayList<Widget> bottomWidget) {
        this.bottomWidget = bottomWidget;
    }
}

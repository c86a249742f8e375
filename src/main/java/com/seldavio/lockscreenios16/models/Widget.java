package com.seldavio.lockscreenios16.models;

/**
 * A bottom widget of a lock screen: its kind (id) and, for text widgets, its text.
 */
public class Widget {
    private int id;
    private String text;

    public Widget(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}

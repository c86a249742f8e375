package com.seldavio.lockscreenios16.models;

/**
 * A passcode key: the digit (or "10" for a blank key) and the letters shown under it.
 */
public class Key {
    private final String number;
    private final String tvNumber;

    public Key(String number, String text) {
        this.number = number;
        this.tvNumber = text;
    }

    public String getNumber() {
        return number;
    }

    public String getTvNumber() {
        return tvNumber;
    }
}

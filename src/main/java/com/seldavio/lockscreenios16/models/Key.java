package com.seldavio.lockscreenios16.models;

/**
 * A passcode key: the digit (or "10" for a blank key) and the letters shown under it.
 */
public class Key {
    private final String number;
    private final String letters;

    public Key(String number, String letters) {
        this.number = number;
        this.letters = letters;
    }

    public String getNumber() {
        return number;
    }

    public String getLetters() {
        return letters;
    }
}

package com.seldavio.lockscreenios16.models;

/**
 * A bundled background: its drawable and its position, the value stored as bgPosition.
 */
public class BackgroundDevice {
    private final int res;
    private final int idBg;

    public BackgroundDevice(int res, int idBg) {
        this.res = res;
        this.idBg = idBg;
    }

    public int getRes() {
        return res;
    }

    public int getIdBg() {
        return idBg;
    }
}

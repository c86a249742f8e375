/*
 * Callback that hands back a result object together with a position index.
 */
package com.seldavio.lockscreenios16;

public interface Callback {
    void callback(Object o, int pos);
}

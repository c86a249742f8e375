/*
 * Single-method callback that hands back one result of type T.
 */
package com.seldavio.lockscreenios16;

public interface Task<T> {
    void callback(T t);
}

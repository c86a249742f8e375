package com.seldavio.lockscreenios16.utils.permission;

/**
 * A callback run by PermissionUtil when its request is answered.
 */
public abstract class Func {
    protected abstract void call();
}

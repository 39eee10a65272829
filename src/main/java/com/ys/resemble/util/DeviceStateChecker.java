/*
 * Reports a rooted device when any of three fixed su binary paths exists, checked in order until
 * the first hit; one shared instance serves every caller.
 */
package com.ys.resemble.util;

import java.io.File;

/** Tells whether the app runs on a rooted device. */
public class DeviceStateChecker {
    private static final DeviceStateChecker INSTANCE = new DeviceStateChecker();
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su"};

    public static DeviceStateChecker getInstance() {
        return INSTANCE;
    }

    public boolean isBlockedDevice() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Reports whether external storage is mounted for writing; a read-only mount has a different state
 * and gives false.
 */
package com.quabelor.coreTwoUtil;

import android.os.Environment;

/**
 * 设备工具
 */
public class GDeviceUtils {

    /**
     * SD卡是否已挂载
     */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

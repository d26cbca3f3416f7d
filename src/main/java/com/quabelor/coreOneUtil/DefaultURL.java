package com.quabelor.coreOneUtil;

import android.os.Environment;

/**
 * 默认路径
 */
public class DefaultURL {

    /**
     * 拍照保存的文件夹, 末尾不带 "/"
     */
    public static String DEFAULT_SAVEPHOTOPATH = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera";
}

/*
 * Builds the app's folder paths under an "aijiaw" folder at the external storage root.
 * BaseApplication creates these folders at start-up.
 */
package com.quabelor.aijiaw.constant;

import android.os.Environment;

/**
 * 本地文件路径
 */
public class FileConstant {

    private static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath() + "/aijiaw/";

    /**
     * 下载的引导页图片
     */
    public static String GUIDE_PAGE_PATH = ROOT_PATH + "guide";

    /**
     * 扫描户型图的拍照与裁剪图片, 以 "/" 结尾
     */
    public static String SCAN_PIC_PATH = ROOT_PATH + "scan/";

    /**
     * 地区数据库 location.db 所在的文件夹
     */
    public static String DATA_PATH = ROOT_PATH + "data";
}

/*
 * Loads an image from a URL string into a Fresco SimpleDraweeView, which does the fetching itself.
 */
package com.quabelor.fresco.tool;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Fresco 图片加载工具
 */
public class FrescoTool {

    /**
     * 加载网络图片, url 为空时只显示占位图
     */
    public static void displayImage(String url, SimpleDraweeView view) {
        view.setImageURI(url);
    }
}

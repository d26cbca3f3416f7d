/*
 * Wraps Android's Toast so any screen with a Context can show a brief message in one call.
 */
package com.quabelor.coreOneUtil;

import android.content.Context;
import android.widget.Toast;

/**
 * 界面工具
 */
public class UIUtil {

    /**
     * 短时间显示一条提示
     */
    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

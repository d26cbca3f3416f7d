package com.quabelor.aijiaw.custom;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quabelor.aijiaw.R;

/**
 * Tints the status bar with the theme's colorPrimaryDark: directly from Lollipop on, and on
 * KitKat through a translucent status bar with a coloured view of the bar's height behind it.
 */
public class StatusBarCompat {

    public static void compat(Activity activity) {
        TypedValue value = new TypedValue();
        if (!activity.getTheme().resolveAttribute(R.attr.colorPrimaryDark, value, true)) return;
        int color = value.data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            View bar = new View(activity);
            bar.setBackgroundColor(color);
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(id));
            View layout = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            if (layout != null) layout.setFitsSystemWindows(true);
        }
    }
}

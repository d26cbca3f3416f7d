/*
 * Hides the soft keyboard when Enter reaches the attached view and consumes that key event.
 */
package com.quabelor.aijiaw.listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class EnterToGoKeyListener implements View.OnKeyListener {

    private Context mContext;

    public EnterToGoKeyListener(Context context) {
        mContext = context;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the key code is checked, not the action, so both the down and up events of one
        // press are consumed.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
            }
            handled = true;
        }
        return handled;
    }

}

package com.quabelor.aijiaw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quabelor.aijiaw.activity.BaseActivity;
import com.quabelor.coreOneUtil.UIUtil;

/**
 * 接收推送的自定义消息 (BaseActivity.MESSAGE_RECEIVED_ACTION) and shows it on the open screen.
 */
public class JPushReceiver extends BroadcastReceiver {

    /** The extra holding the message text. */
    private static final String KEY_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
            String message = intent.getStringExtra(KEY_MESSAGE);
            if (message != null) {
                UIUtil.toast(context, message);
            }
        }
    }
}

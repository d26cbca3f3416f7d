/*
 * Receives string results of HTTP requests via the xUtil callback base. Success does nothing with
 * the response, failures are logged, and network errors show a short toast through the context
 * stored at construction.
 */
package com.quabelor.aijiaw.http;

import android.content.Context;
import android.widget.Toast;

import com.quabelor.log.Logger;
import com.quabelor.xUtil.ActionCallBackString;

import org.xutils.ex.HttpException;

public class CommonActionCallBackString extends ActionCallBackString {
    private Context context;

    public CommonActionCallBackString(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(String msg) {
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The error can be null, so only the message is logged unconditionally.
        if (error != null) {
            Logger.e("Aye", "onFailure error " + error.toString());
        }
        Logger.e("Aye", "onFailure  msg: " + msg);
    }

    @Override
    public void onNetWorkError() {
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    }
}

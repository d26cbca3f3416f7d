/*
 * Adapts the xUtils progress callback for file downloads. The library's onSuccess is forwarded to
 * onSuccessed, and the waiting, started and cancelled events are ignored. Subclasses therefore
 * implement only progress, success, error and finish.
 */
package com.quabelor.xUtil;

import org.xutils.common.Callback;

import java.io.File;

/**
 * 文件下载回调: 成功时回调 onSuccessed 并给出下载好的文件
 */
public abstract class ActionDownLoad implements Callback.ProgressCallback<File> {

    public abstract void onLoading(long total, long current, boolean isDownloading);

    public abstract void onSuccessed(File result);

    public abstract void onError(Throwable ex, boolean isOnCallback);

    public abstract void onFinished();

    @Override
    public void onSuccess(File result) {
        // Hands the finished file on unchanged under the subclass's method name.
        onSuccessed(result);
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }
}

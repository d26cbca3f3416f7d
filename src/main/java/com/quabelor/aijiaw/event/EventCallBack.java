/*
 * Base listener with an empty onToggle hook for drawer toggle events.
 */
package com.quabelor.aijiaw.event;

/**
 *
 * 事件的回调，订阅和发布者统一处理
 */
public class EventCallBack extends BaseEventCallBack {


    public void onToggle(NotifyEvent event) {

    }
}

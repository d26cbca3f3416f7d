/*
 * Process-wide singleton that posts events through EventBusManager and, once registered, receives
 * NotifyEvent in onEventMainThread and passes it to the one listener set by setEventListener. A
 * listener must be set before a NotifyEvent arrives, and setting a new one replaces the previous
 * one.
 */
package com.quabelor.aijiaw.event;

import com.quabelor.event.bus.EventBusManager;

/**
 * 全局的事件总线的控制器
 */
public class EventHub {

    private static EventHub eventHub;
    private EventCallBack eventCallBack;

    /**
     * Created lazily on the first call; later calls return the same hub.
     */
    public static EventHub getInstance() {

        if (eventHub == null) {
            eventHub = new EventHub();
        }

        return eventHub;
    }

    // 注册公共事件
    public void registerBus() {

        if (!EventBusManager.getEventBust().isRegistered(this)) {
            EventBusManager.register(this);
        }
    }

    // 解除注册
    public void unRegisterBus() {

        if (EventBusManager.getEventBust().isRegistered(this)) {
            EventBusManager.unRegister(this);
        }
    }

    // 设置监听器
    public void setEventListener(EventCallBack callback) {
        eventCallBack = callback;
    }

    // 发布公共事件
    public void postEvent(Object object) {

        EventBusManager.PostEvent(object);
    }

    // 在主线程接收抽屉菜单事件并转给监听器
    public void onEventMainThread(NotifyEvent event) {

        if (event != null) {

            if (event.isToggle()) {
                eventCallBack.onToggle(event);
            } else {
                eventCallBack.onToggle(event);
            }
        }
    }
}

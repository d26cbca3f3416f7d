/*
 * Routes registration and posting through the default greenrobot EventBus instance, so every
 * subscriber and poster here shares one bus; a registered subscriber keeps receiving events until
 * unRegister is called.
 */
package com.quabelor.event.bus;

import de.greenrobot.event.EventBus;

/**
 * 事件总线管理, 使用默认的 EventBus
 */
public class EventBusManager {

    public static EventBus getEventBust() {
        return EventBus.getDefault();
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unRegister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void PostEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}

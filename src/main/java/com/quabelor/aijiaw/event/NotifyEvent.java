/*
 * Mutable event carrying one flag, read by EventHub when it forwards the event to its listener.
 */
package com.quabelor.aijiaw.event;

/**
 * 抽屉菜单的事件
 */
public class NotifyEvent {

    private boolean isToggle;

    public NotifyEvent(boolean isToggle) {
        this.isToggle = isToggle;
    }

    public boolean isToggle() {
        return isToggle;
    }

    public void setIsToggle(boolean isToggle) {
        this.isToggle = isToggle;
    }
}

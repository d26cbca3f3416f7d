package com.quabelor.aijiaw.event;

/**
 * 事件总线回调的基类
 */
public abstract class BaseEventCallBack {


}

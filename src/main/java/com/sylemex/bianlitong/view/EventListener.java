/*
 * Callback that signals an event without passing any data.
 */
package com.sylemex.bianlitong.view;

/**
 * 无携带信息的事件回调接口
 */
public interface EventListener {

    void onEvent();
}

package com.sylemex.bianlitong.callback;

/**
 * the callback interface for boolean value
 *
 */
public interface BooleanCallback {

    /**
     * on Callback
     *
     * @param result result of operation.
     */
    void onResult(boolean result);
}

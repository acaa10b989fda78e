/*
 * Receives a login name and a password together in one call.
 */
package com.sylemex.bianlitong.callback;

public interface PairCallback {

    void onPair(String loginName, String password);
}

package com.sylemex.bianlitong.callback;

public interface PairCallback {

    void onPair(String obj1, String obj2);
}

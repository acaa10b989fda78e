package com.sylemex.bianlitong.util;

import android.annotation.SuppressLint;

@SuppressLint("DefaultLocale")
public class LocaleLintSuppress {
}

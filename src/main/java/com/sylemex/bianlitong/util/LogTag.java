/*
 * Tags passed to AppLog.logIfEnabled; a message is logged only when its tag is in
 * AppLog.enabledTags.
 */
package com.sylemex.bianlitong.util;

/** 调试日志标签列表。
 * 
 */
public enum LogTag {
	NetReturm, ActLife, FgmLife
}

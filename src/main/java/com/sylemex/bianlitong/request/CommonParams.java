/*
 * Builds a fresh list of request pairs: account and session ids from AppData, a fixed device tag
 * and version, and the type as decimal text; callers may append to it.
 */
package com.sylemex.bianlitong.request;

import com.sylemex.bianlitong.app.AppData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class CommonParams {
	public List buildParams(int type) {
		List data = new ArrayList();
		data.add(new BasicNameValuePair("userid", AppData.loginAccount));
		data.add(new BasicNameValuePair("authid", AppData.sessionId));
		data.add(new BasicNameValuePair("deviceid", "android"));
		data.add(new BasicNameValuePair("version", "20131111"));
		data.add(new BasicNameValuePair("type", type+""));
		return data;
	}
}

/*
 * Parses one JSON object into a map from lower-cased key to string value, so getValue looks fields
 * up case-insensitively. Non-string values come back as their JSON text, and missing fields as
 * null.
 */
package com.sylemex.bianlitong.util;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

import com.sylemex.bianlitong.util2.Logger;

/** Json数据。
 * 
 */
public class JsonRecord {

	HashMap fields;

	public JsonRecord(String data) {
		try {
			fields = new HashMap<String, String>();
			JSONObject object = new JSONObject(data);
			Iterator<String> it = object.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Keys that differ only by case collide, and whichever one the iterator yields
				// last wins.
				fields.put(key.toLowerCase(), object.getString(key));
			}
		} catch (Exception ex) {
			// A parse failure keeps whatever was stored before it, so getValue returns null for
			// the remaining fields.
			Logger.logThrowable(ex);;
			System.out.println(ex.getMessage());
		}
	}

	public String getValue(String field) {
		return (String) fields.get(field.toLowerCase());
	}
}

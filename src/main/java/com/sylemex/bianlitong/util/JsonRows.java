/*
 * Parses a JSON array into rows keyed by index 0..size()-1, each row being the field map built by
 * JsonRecord. getValue looks up a row, then a field case-insensitively. On a parse failure rows is
 * emptied, so size() is 0.
 */
package com.sylemex.bianlitong.util;

import java.util.HashMap;

import org.json.JSONArray;

import com.sylemex.bianlitong.util2.Logger;

/** Json记录集合。
 * 
 */
public class JsonRows {

	private HashMap rows;

	public JsonRows(String data) {
		try {
			rows = new HashMap();
			JSONArray array = new JSONArray(data);
			for (Integer i = 0; i < array.length(); ++i) {
				String recordData = array.getString(i);
				rows.put(i, (new JsonRecord(recordData)).fields);
			}
		} catch (Exception ex) {
			Logger.logThrowable(ex);
			rows.clear();
		}
	}

	public int size() {
		return rows.size();
	}

	/**
	 * row must be between 0 and size()-1; the int is boxed to Integer to match the keys stored by
	 * the constructor.
	 */
	public String getValue(int row, String field) {
		return (String) ((HashMap) rows.get(row)).get(field.toLowerCase());
	}
}

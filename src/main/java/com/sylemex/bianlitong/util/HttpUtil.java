/*
 * Sends form-encoded POST requests and returns the response body as a string, with one method per
 * form encoding (GB2312 or UTF-8). Each call builds a fresh client with a 3-second connection
 * timeout. A 200 reply returns the body, and any other status returns null. On an exception the
 * method calls itself once more, using the static retryAllowed flag to stop that retry from
 * retrying again.
 */
package com.sylemex.bianlitong.util;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.sylemex.bianlitong.util2.Logger;

public class HttpUtil {

	public static String postGb2312(String path, List params) {
		String str = null;
		postGBK: {

			HttpPost request = new HttpPost(path);

			HttpClient httpClient = new DefaultHttpClient();

			HttpParams httpParams = null;
			httpParams = httpClient.getParams();

			String response = null;

			try {

				request.setEntity(new UrlEncodedFormEntity(params, "gb2312"));

				int timeout = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				HttpResponse httpResponse = httpClient.execute(request);

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					response = EntityUtils.toString(httpResponse.getEntity());
				}
				str = response;

				// Leaving the labeled block skips the trailing null assignment, so the received
				// body, or null for a non-200 status, is what gets returned.
				break postGBK;
			} catch (Exception e) {
				Logger.logThrowable(e);
				// The flag is cleared before the recursive call, so a second failure falls through
				// to null instead of recursing. It is restored afterwards so the next top-level
				// call may retry again. For example, a first timeout triggers one retry, and if
				// that also fails the result is null.
				if (HttpUtil.retryAllowed) {
					HttpUtil.retryAllowed = false;
					response = HttpUtil.postGb2312(path, params);
					HttpUtil.retryAllowed = true;
					str = response;
					break postGBK;
				}
			}

			response = null;
			str = response;
		}

		return str;
	}

	/**
	 * Shared by postGb2312 and postUtf8 to limit each call to a single retry.
	 */
	static boolean retryAllowed = true;

	public static String postUtf8(String path, List params) {
		String str = null;
		postUtf8: {

			HttpPost request = new HttpPost(path);

			HttpClient httpClient = new DefaultHttpClient();

			HttpParams httpParams = null;
			httpParams = httpClient.getParams();

			String response = null;

			try {

				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

				int timeout = 3000;
				HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
				System.out.println("PUBLIC=====post=====" + request);
				HttpResponse httpResponse = httpClient.execute(request);

				int statusCode = httpResponse.getStatusLine().getStatusCode();
				if (statusCode == 200) {
					response = EntityUtils.toString(httpResponse.getEntity());
				}
				str = response;

				break postUtf8;
			} catch (Exception e) {
				Logger.logThrowable(e);
				if (HttpUtil.retryAllowed) {
					HttpUtil.retryAllowed = false;
					response = HttpUtil.postUtf8(path, params);
					HttpUtil.retryAllowed = true;
					str = response;
					break postUtf8;
				}
			}

			response = null;
			str = response;
		}

		return str;
	}
}

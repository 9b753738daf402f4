/*
 * Posts a CBaseParam as a single URL-encoded form field holding its JSON, and returns the reply
 * body as UTF-8 text. Every failure becomes null, so callers cannot tell a network error from a
 * non-200 reply.
 */
package com.telrador.sds.client.utils;

import com.telrador.kids.base.vo.client.base.CBaseParam;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 网络请求
 */
public class UtilHttp {

	/**
	 * POST 请求：表单字段 param 为参数的 JSON。
	 * 
	 * @return the reply body, or null when the request fails or the reply is not HTTP 200
	 */
	public static String postData(String url, CBaseParam param) {
		HttpURLConnection http = null;
		try {
			// The JSON is URL-encoded so that characters such as & and = inside it do not split
			// the form body.
			String body = "param=" + URLEncoder.encode(UtilGsonTransform.toJson(param), "UTF-8");
			http = (HttpURLConnection) new URL(url).openConnection();
			// Allows 10 seconds to connect and 20 seconds for each read.
			http.setConnectTimeout(10000);
			http.setReadTimeout(20000);
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = http.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// The body must be written before getResponseCode, which sends the request; any code
			// other than 200, including other 2xx codes, gives null without reading the body.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = http.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				data.write(buffer, 0, len);
			}
			in.close();
			return data.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on both the success and the failure paths, so the connection is always
			// released.
			if (http != null)
				http.disconnect();
		}
	}
}

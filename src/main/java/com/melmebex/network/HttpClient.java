/*
 * Sends blocking HTTP posts with OkHttp, wrapping the JSON text as a single form field named data.
 * Each POST builds its own client with a User-Agent interceptor and a connect timeout. The POST1
 * overloads read the reply body as a string, and overloads without a timeout use defaultTimeout of
 * 20000 ms.
 */
package com.melmebex.network;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpClient {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public static int defaultTimeout = 20000;

	/**
	 * Replaces any User-Agent header with the given value; it is added as a network interceptor,
	 * so it applies to each request as actually sent, redirects included.
	 */
	public static class UserAgentInterceptor implements Interceptor {

		public final String userAgent;

		public UserAgentInterceptor(String userAgent) {
			this.userAgent = userAgent;
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request originalRequest = chain.request();
			Request requestWithUserAgent = originalRequest.newBuilder().removeHeader("User-Agent")
					.addHeader("User-Agent", userAgent).build();
			return chain.proceed(requestWithUserAgent);
		}
	}

	public static Response POST(String url, String json, int timeout) throws IOException {
		OkHttpClient client = new OkHttpClient();
		String userAgent = System.getProperty("http.agent");
		client.networkInterceptors().add(new UserAgentInterceptor(userAgent));
		// Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
		client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
		Request.Builder requestBuilder = new Request.Builder().url(url);
		// With empty or null JSON no body is attached, so the request goes out as a GET.
		if (!TextUtils.isEmpty(json)) {
			FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder().add("data", json);
			requestBuilder.post(formEncodingBuilder.build());
		}

		Request request = requestBuilder.build();
		// A non-2xx status does not throw; the response is returned for the caller to read.
		Response response = client.newCall(request).execute();
		return response;
	}

	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			// Lines are joined without separators, so a body of a, newline, b comes back as ab; a
			// read error is printed and the text read so far is returned.
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String POST1(String url, String json, int timeout) throws IOException {
		Response response = POST(url, json, timeout);
		// string() reads the whole body into memory and closes it.
		return response.body().string();
	}

	public static String POST1(String url, String json) throws IOException {
		return POST1(url, json, defaultTimeout);
	}

	public static Response POST(String url, JSONObject json) throws IOException {
		return POST(url, json.toString(), defaultTimeout);
	}
}

/*
 * Sends blocking JSON posts with OkHttp and a bearer token. POST stores the token in the static
 * authToken field before executing, and the interceptor reads it back through getAuthToken when
 * the request goes out, so the header carries whichever token was stored last. The POST1 overloads
 * return the reply body as a string, with defaultTimeout of 20000 ms when none is given.
 */
package com.melmebex.network;

import android.text.TextUtils;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class HttpClientNew {

	public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	public static int defaultTimeout = 20000;
	public static String authToken;

	/**
	 * Sets Content-Type to application/json and Authorization to Bearer plus the stored token,
	 * replacing earlier values; a null token is sent as the text Bearer null. The constructor
	 * argument is not kept, so no User-Agent is set.
	 */
	public static class UserAgentInterceptor implements Interceptor {

		public UserAgentInterceptor(String userAgent) {
		}

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request originalRequest = chain.request();
			Request requestWithUserAgent = originalRequest.newBuilder().removeHeader("Content-Type")
					.removeHeader("Authorization").addHeader("Content-Type", "application/json")
					.addHeader("Authorization", "Bearer " + getAuthToken()).build();
			return chain.proceed(requestWithUserAgent);
		}
	}

	public static Response POST(String url, String json, int timeout, String authToken) throws IOException {
		HttpClientNew.authToken = authToken;
		OkHttpClient client = new OkHttpClient();
		String userAgent = System.getProperty("http.agent");
		client.networkInterceptors().add(new UserAgentInterceptor(userAgent));
		client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
		Request.Builder requestBuilder = new Request.Builder().url(url);
		// Empty or null JSON leaves no body, so the request is sent as a GET.
		if (!TextUtils.isEmpty(json)) {
			RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
			requestBuilder.post(body);
		}

		Request request = requestBuilder.build();
		Response response = client.newCall(request).execute();
		return response;
	}

	public static String POST1(String url, String json, int timeout, String authKey) throws IOException {
		Response response = POST(url, json, timeout, authKey);
		return response.body().string();
	}

	public static String getAuthToken() {
		return authToken;
	}

	public static String POST1(String url, String json, String authKey) throws IOException {
		return POST1(url, json, defaultTimeout, authKey);
	}

	public static Response POST(String url, JSONObject json, String authKey) throws IOException {
		return POST(url, json.toString(), defaultTimeout, authKey);
	}
}

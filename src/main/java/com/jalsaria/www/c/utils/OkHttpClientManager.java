/*
 * Sends form and multipart POST requests to the single address BaseHttpParam.HttpURL and hands the
 * results back on the main thread. A public async method builds a Request with buildPostRequest or
 * buildImageRequest. A private worker enqueues it on the shared OkHttpClient, and the response
 * callback either parses the body with the shared Gson, passes it on as a raw string, or reports
 * an error. Both outcomes go through the main-looper Handler, so OnResultCallback methods run on
 * the UI thread.
 */
package com.jalsaria.www.c.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.jalsaria.www.c.constant.BaseHttpParam;
import com.jalsaria.www.c.inter.OnResultCallback;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class OkHttpClientManager {
	private static final String TAG = "OkHttpClientManager";
	private static OkHttpClientManager okHttpClientManager;
	private Gson gson = new Gson();
	private OkHttpClient okHttpClient = new OkHttpClient();
	private Handler mDelivery;
	protected static final int Response = 0;


	/**
	 * Each timeout is 10 seconds. The Handler is bound to the main looper whichever thread first
	 * calls getInstance, which is what lets callbacks touch views.
	 */
	private OkHttpClientManager() {
		//设置超时
		okHttpClient.setReadTimeout(10, TimeUnit.SECONDS);
		okHttpClient.setWriteTimeout(10, TimeUnit.SECONDS);
		okHttpClient.setConnectTimeout(10, TimeUnit.SECONDS);
		mDelivery = new Handler(Looper.getMainLooper());
	}

	/**
	 * Synchronized so that two threads calling at once cannot both see null and build two clients;
	 * later calls return the same object.
	 */
	public static synchronized OkHttpClientManager getInstance() {//获取类的实例
		if (okHttpClientManager == null) {
			okHttpClientManager = new OkHttpClientManager();
		}
		return okHttpClientManager;
	}


	/**
	 * Posts the params as a form and uses Gson to parse a successful body into the given class.
	 * Only a non-null callback is notified. Network failures and error statuses go to onError.
	 */
	private void _post(final OnResultCallback callback, final Class<?> clazz, Param... param) throws IOException {


		Request buildPostRequest = buildPostRequest(param);//创建一个request
		com.squareup.okhttp.Call newCall = okHttpClient.newCall(buildPostRequest);//创建一个call

		newCall.enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					// string() reads the whole body and closes it, and clazz decides the object
					// type handed to onGetResult.
					Object fromJson = gson.fromJson(response.body().string(), clazz);
					sendSuccessResultCallback(callback, fromJson);
				} else {
					// The body is not read on this branch, so it is closed explicitly to release
					// the connection.
					response.body().close();
					sendFailureResultCallback(callback);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				sendFailureResultCallback(callback);
			}
		});

	}

	/**
	 * Same flow as _post, but a successful body reaches the callback as the raw String, so clazz
	 * is not used.
	 */
	private void _postString(final OnResultCallback callback, final Class<?> clazz, Param... param) throws IOException {


		Request buildPostRequest = buildPostRequest(param);//创建一个request
		com.squareup.okhttp.Call newCall = okHttpClient.newCall(buildPostRequest);//创建一个call

		newCall.enqueue(new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					String fromJson = response.body().string();
					sendSuccessResultCallback(callback, fromJson);
				} else {
					response.body().close();
					sendFailureResultCallback(callback);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				sendFailureResultCallback(callback);
			}
		});

	}

	private void _uploadImage(final OnResultCallback callback, final Class<?> clazz, File[] file, String[] fileName, Param... param) {

		Request buildImageRequest = buildImageRequest(file, fileName, param);
		com.squareup.okhttp.Call newCall = okHttpClient.newCall(buildImageRequest);
		newCall.enqueue(new Callback() {

			@Override
			public void onResponse(Response response) throws IOException {
				if (response.isSuccessful()) {
					Object fromJson = gson.fromJson(response.body().string(), clazz);
					sendSuccessResultCallback(callback, fromJson);
				} else {
					response.body().close();
					sendFailureResultCallback(callback);
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				sendFailureResultCallback(callback);
			}
		});


	}


	//对外提供的方法
	public void asynPost(final OnResultCallback callback, final Class<?> clazz, Param... param) throws IOException {
		// getInstance is the only way to obtain an instance, so getInstance() here is the same
		// object as this.
		getInstance()._post(callback, clazz, param);
	}

	public void asynPostString(final OnResultCallback callback, final Class<?> clazz, Param... param) throws IOException {
		getInstance()._postString(callback, clazz, param);
	}

	public void asynUpload(final OnResultCallback callback, final Class<?> clazz, File[] file, String[] fileName, Param... param) {
		_uploadImage(callback, clazz, file, fileName, param);
	}

	/**
	 * Posts to the main thread; with a null callback the result is dropped, although the request
	 * still ran.
	 */
	private void sendSuccessResultCallback(final OnResultCallback callback, final Object json) {
		mDelivery.post(new Runnable() {
			public void run() {
				if (callback != null)
					callback.onGetResult(json);
			}
		});
	}

	private void sendFailureResultCallback(final OnResultCallback callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null)
					callback.onError();

			}
		});
	}

	/**
	 * One form field. key and value are package-private and are read directly by both request
	 * builders; the no-argument constructor leaves both null.
	 */
	public static class Param {

		public Param() {
		}

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}

		String key;
		String value;
	}

	/*
	 *  构建表单
	 */
	private Request buildImageRequest(File[] file, String[] fileName, Param[] param) {

		// fileName needs an entry for each file. Each file becomes an image/png part whose field
		// name and filename are both fileName[i]. For example, two files named a.png and b.png
		// give two file parts, followed by one text part per Param.
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		for (int i = 0; i < file.length; i++) {
			RequestBody body = RequestBody.create(MediaType.parse("image/png"), file[i]);
			builder.addFormDataPart(fileName[i], fileName[i], body);
		}
		for (Param p : param) {
			builder.addFormDataPart(p.key, p.value);
		}

		Request request = new Request.Builder()
				.url(BaseHttpParam.HttpURL)
				.post(builder.build())
				.build();
		return request;
	}
	/*
	 * 构建一个request
	 * 
	 * */

	private Request buildPostRequest(Param[] param) {
		// A null array becomes an empty one so that the loop below can run over it.
		if (param == null) {
			param = new Param[0];
		}
		FormEncodingBuilder builder = new FormEncodingBuilder();//POST想后台上传post数据
		for (Param p : param) {
			// Logs only the key names, not the values.
			Log.i(TAG, String.valueOf(p.key));
			builder.add(p.key, p.value);
		}
		Request request = new Request.Builder()
				.url(BaseHttpParam.HttpURL)//添加URL地址
				.post(builder.build())//创建一个post请求
				.build();
		return request;

	}


}

/*
 * Sends a named call to a server and hands the reply back on the main thread. GetDatafrom_net
 * starts a new thread that calls post with a form body and wraps any reply text in an M_Date. It
 * then posts the listener call through a main-looper Handler. Any IOException, including one for a
 * non-200 status, gives a null M_Date and success false.
 */
package com.example.WriteLogLib.Model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 在后台线程以 HTTP POST 发送 Name=函数名&Params=参数，在主线程回调监听
 */
public class AsyncDate implements ProcessDate {
	private Context context;
	/**
	 * Bound to the main looper, so loadComplete runs on the UI thread whatever thread calls
	 * GetDatafrom_net.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AsyncDate(Context context) {
		this.context = context;
	}

	@Override
	public void GetDatafrom_net(final String uri, final String Name,
			final String params, final LoadDataListener loadDataListener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String reply = null;
				try {
					// Both values are URL-encoded as UTF-8, so params ["1","a"] is sent as
					// Params=%5B%221%22%2C%22a%22%5D.
					reply = post(uri, "Name=" + URLEncoder.encode(Name, "UTF-8")
							+ "&Params=" + URLEncoder.encode(params, "UTF-8"));
				} catch (IOException e) {
					e.printStackTrace();
				}
				final M_Date m_Date = reply == null ? null : new M_Date(reply);
				handler.post(new Runnable() {
					@Override
					public void run() {
						loadDataListener.loadComplete(Name, params, m_Date, m_Date != null);
					}
				});
			}
		}).start();
	}

	private String post(String uri, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Turning a non-200 status into an IOException makes the caller report failure with a null
		// M_Date.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}

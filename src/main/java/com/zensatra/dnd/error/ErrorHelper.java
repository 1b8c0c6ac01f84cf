package com.zensatra.dnd.error;

import android.util.Log;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

/**
 * Sends native crash dumps to the error-collect API that the game sets through AndroidHelper.
 */
public class ErrorHelper {

	private static String errorCollectApi = null;

	public static void setErrorCollectApi(String url) {
		errorCollectApi = url;
	}

	/**
	 * POSTs the dump file's bytes to the error-collect API with the device uuid as the query
	 * parameter "uuid". The upload runs on its own thread, because the crash call can come from the
	 * UI thread, where Android forbids network access.
	 */
	public static void sendErrorToGMServer(final String dumpPath, final String uuid) {
		final String api = errorCollectApi;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] dump = Files.readAllBytes(new File(dumpPath).toPath());
					HttpURLConnection conn = (HttpURLConnection) new URL(api + "?uuid="
							+ URLEncoder.encode(uuid, "UTF-8")).openConnection();
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					OutputStream out = conn.getOutputStream();
					out.write(dump);
					out.close();
					Log.d("SHOW_LOG", "sendErrorToGMServer response : " + conn.getResponseCode());
					conn.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}

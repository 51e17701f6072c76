package com.zenlenix.colorcocktail.remote;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.zenlenix.colorcocktail.utils.Constants;

public class ConnectionManager {

	/**
	 * Sends a GET request and returns the response body. A relative action such as
	 * "GetToppers.action?..." is resolved against Constants.SERVER_URL. Any failure gives "".
	 */
	public static String callAction(String action) {
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		try {
			URL url = new URL(new URL(Constants.SERVER_URL), action);
			connection = (HttpURLConnection) url.openConnection();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line).append('\n');
			}
			return response.toString().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				reader.close();
			} catch (Exception ignored) {
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}

/*
 * Blocking HTTP helpers built on HttpURLConnection, each returning the response status code, or -1
 * when the request could not be made. The three overloads that send a body first check the shared
 * SERVER_INPUT_PERMISSION flag. While that flag is false they return -1 without connecting; the
 * URL-only overloads skip that check. The POST helpers read the response body only on a 200 and
 * log it when it is non-empty. Every exception is caught and logged, so callers only ever see -1
 * on failure.
 */
package com.talvifen.www.cctv_care.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnect {
    /**
     * Defaults to false. It gates getRequest(String,String) and both postRequest overloads that
     * take data, but not the URL-only ones.
     */
    public static boolean SERVER_INPUT_PERMISSION = false;

    /**
     * Sends a bare GET with a 5000 ms connect timeout and returns its status code without reading
     * the body. A malformed URL or a network failure leaves res at -1.
     */
    public static int getRequest(String urlStr) {
    	int res = -1;
        URL url;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			res = conn.getResponseCode();
		} catch (Exception e) {
			Log.e("error",String.valueOf(e));
		}
		Log.e("res",String.valueOf(res));
		return res;
    }
    

    /**
     * Writes data as the request body, using the platform default charset, after the permission
     * check. A null data throws inside the try and yields -1.
     */
    public static int getRequest(String urlStr,String data) {
    	int res = -1;
    	if(!SERVER_INPUT_PERMISSION) return res;
        URL url;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			conn.setDoOutput(true);
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes());
			os.flush();
			res = conn.getResponseCode();
		} catch (Exception e) {
			Log.e("error",String.valueOf(e));
		}
		Log.e("res",String.valueOf(res));
		return res;
    }
    
    /**
     * Works like postRequest(String,String), except that the connect timeout in milliseconds comes
     * from the caller.
     */
    public static int postRequest(String urlStr,String data,int timeout) {
    	int res = -1;
    	if(!SERVER_INPUT_PERMISSION) return res;
        URL url;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(timeout);
			conn.setDefaultUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/json");
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes());
			os.flush();

			res = conn.getResponseCode();
			// Only a 200 response has its body read. Lines are joined without separators, so a
			// body with the lines "a" and "b" is logged as "ab".
			if (res == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				String line = null;
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));				
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				if(!sb.toString().equals("")) {
					Log.e("server_log",sb.toString());
				}
			}
		} catch (Exception e) {
			Log.e("error",String.valueOf(e));
		}
		Log.e("res",String.valueOf(res));
		return res;
    }
    
    /**
     * Sends a POST with no body and no permission check, and logs the body of a non-empty 200
     * response.
     */
    public static int postRequest(String urlStr) {
    	int res = -1;
        URL url;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestProperty("Content-Type","application/json");
			conn.setRequestMethod("POST");
			res = conn.getResponseCode();
			
			if (res == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				String line = null;
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));				
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				if(!sb.toString().equals("")) {
					Log.e("server_log",sb.toString());
				}
			}
		} catch (Exception e) {
			Log.e("error",String.valueOf(e));
		}
		Log.e("res",String.valueOf(res));
		return res;
    }
    
    
    /**
     * Uploads data as a JSON POST with a fixed 5000 ms connect timeout. This is the overload
     * WifiInfoUploader calls.
     */
    public static int postRequest(String urlStr,String data) {
    	int res = -1;
    	if(!SERVER_INPUT_PERMISSION) return res;
        URL url;
		try {
			url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setDefaultUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type","application/json");
			OutputStream os = conn.getOutputStream();
			os.write(data.getBytes());
			os.flush();

			res = conn.getResponseCode();
			if (res == HttpURLConnection.HTTP_OK) {
				StringBuilder sb = new StringBuilder();
				String line = null;
				BufferedReader in = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));				
				while ((line = in.readLine()) != null) {
					sb.append(line);
				}
				if(!sb.toString().equals("")) {
					Log.e("server_log",sb.toString());
				}
			}
		} catch (Exception e) {
			Log.e("error",String.valueOf(e));
		}
		Log.e("res",String.valueOf(res));
		return res;
    }
}

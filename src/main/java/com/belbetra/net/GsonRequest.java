/*
 * A Volley request that sends an optional gzip-compressed UTF-8 body and turns the response into
 * an instance of clazz with Gson. parseNetworkResponse gunzips the data when it starts with the
 * gzip magic, passes the raw response and the decoded bytes to the global response listener, trims
 * the text to its outermost braces, then parses it. When clazz is null, the trimmed string itself
 * is delivered. getHeaders and getBody both follow gzipEnabled, and the cache key is the request's
 * tag.
 */
package com.belbetra.net;

import com.belbetra.log.CldLog;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends JsonRequest<T> {
	private final String body;
	private final Class<T> clazz;
	/**
	 * Drives both the Content-Encoding header and the compression of the body.
	 */
	private boolean gzipEnabled = false;//支持Gzip压缩与解压

	public GsonRequest(int method, String url, String body, Class<T> clazz, boolean gzipEnabled, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
		this.body = body;
		this.gzipEnabled = gzipEnabled;
		this.clazz = clazz;
		// 15 s timeout with 0 retries, so each request is attempted once.
		this.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Data without the gzip magic comes back unchanged, so both plain and compressed
			// replies work.
			byte[] result = NetUtils.gunzip(response.data);
			CldResponse.ICldNetworkResponse reponseListener = CldHttpClient.getReponseListener();
			if (reponseListener != null) {
				reponseListener.onNetworkResponse(response, result);
			}

			String json = new String(result, HttpHeaderParser.parseCharset(response.headers));
			// Text wrapped around the JSON is cut off, e.g. "cb({\"a\":1});" becomes "{\"a\":1}".
			// Empty data or text without braces throws, and the generic catch turns that into a
			// ParseError.
			if (result[0] != '{') {
				int sPos = json.indexOf("{");
				int ePos = json.lastIndexOf("}");
				json = json.substring(sPos, ePos + 1);
			}

			Object recv = (Object) json;
			// With no class, the string is cast unchecked to T.
			if (clazz != null) {
				Gson gson = new Gson();
				try {
					recv = gson.fromJson(json, clazz);
				} catch (JsonSyntaxException e) {
					CldLog.logErrorNoTag("parse error! JsonSyntaxException, url: " + this.getUrl());
					return Response.error(new ParseError(e));
				}
			}
			return Response.success((T) recv, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			CldLog.logErrorNoTag("parse error! UnsupportedEncodingException, url: " + this.getUrl());
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			CldLog.logErrorNoTag("parse error! Exception url: " + this.getUrl());
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public byte[] getBody() {
		try {
			byte[] data = body == null ? null : body.getBytes("utf-8");
			// If compression throws IOException, the uncompressed UTF-8 bytes are returned
			// instead.
			if (gzipEnabled && null != data) {
				try {
					byte[] gzipBytes = NetUtils.gzip(data);
					CldLog.logVerboseNoTag("post param size:" + data.length + ",zip size:" + gzipBytes.length);
					return gzipBytes;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return data;
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", body, "utf-8");
			return null;
		}
	}

	@Override
	public String getCacheKey() {
		// The tag is cast to String, so a tag of any other type throws ClassCastException.
		return (String) getTag();
	}

	@Override
	public Map<String, String> getHeaders() {

		HashMap<String, String> values = new HashMap<String, String>();
		if (gzipEnabled) {
			values.put("Content-Encoding", "gzip");
		}
		// gzip is always accepted because parseNetworkResponse gunzips whatever arrives.
		values.put("Accept-Encoding", "gzip");

		return values;
	}

}

/*
 * Produces an org.json JSONObject from a Volley response. The body is optionally gzipped as UTF-8.
 * The reply is gunzipped when it carries the gzip magic and handed to the global response
 * listener, then parsed whole, with no trimming of surrounding text. Headers, retry policy and
 * cache key follow gzipEnabled and the tag in the same way as the Gson-based request.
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link JSONObject} response body at a given URL,
 * allowing for an optional string to be passed in as the request body.
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {
	/**
	 * Controls both the Content-Encoding header and the compression of the body.
	 */
	private boolean gzipEnabled = false;//支持Gzip压缩与解压
	private final String body;

	public JsonObjectRequest(int method, String url,String body, boolean gzipEnabled,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		super(method, url, body, listener, errorListener);
		this.body = body;
		this.gzipEnabled = gzipEnabled;
		// 15 s timeout with 0 retries, so one attempt per request.
		this.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			// Non-gzip data passes through unchanged.
			byte[] result = NetUtils.gunzip(response.data);

			CldResponse.ICldNetworkResponse reponseListener = CldHttpClient.getReponseListener();
			if (reponseListener != null) {
				reponseListener.onNetworkResponse(response, result);
			}

			String jsonString = new String(result, HttpHeaderParser.parseCharset(response.headers));
			// Any text outside a single JSON object makes the constructor throw JSONException,
			// which becomes a ParseError.
			return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException je) {
			return Response.error(new ParseError(je));
		} catch (Exception e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	public byte[] getBody() {
		try {
			byte[] data = body == null ? null : body.getBytes("utf-8");
			// A compression IOException falls through to return the uncompressed bytes.
			if(gzipEnabled && null != data){
				try {
					byte[] gzipBytes = NetUtils.gzip(data);
					CldLog.logVerboseNoTag("post param size:"+ data.length + ",zip size:" + gzipBytes.length );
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
		// A non-String tag throws ClassCastException here.
		return (String) getTag();
	}

	@Override
	public Map<String, String> getHeaders() {

		HashMap<String, String> values = new HashMap<String, String>();
		if (gzipEnabled) {
			values.put("Content-Encoding", "gzip");
		}
		// Always sent, since responses are gunzipped when needed.
		values.put("Accept-Encoding", "gzip");

		return values;
	}

}

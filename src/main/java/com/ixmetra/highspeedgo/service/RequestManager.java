package com.ixmetra.highspeedgo.service;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The app's requests over one Volley queue: GET without params, form POST with params; the reply is
 * handed to the listener as a String, JSONObject or JSONArray after the ResponseType.
 */
public class RequestManager {
	private final RequestQueue queue;

	public RequestManager(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public <T> void sendRequest(ResponseType type, String url, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		sendRequestWithParams(type, url, null, listener, errorListener);
	}

	public <T> void sendRequestWithParams(ResponseType type, String url, Map<String, String> params,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		queue.add(new TypedRequest<T>(type, url, params, listener, errorListener));
	}

	private static class TypedRequest<T> extends Request<T> {
		private final ResponseType type;
		private final Map<String, String> params;
		private final Response.Listener<T> listener;

		TypedRequest(ResponseType type, String url, Map<String, String> params, Response.Listener<T> listener,
				Response.ErrorListener errorListener) {
			super(params == null ? Method.GET : Method.POST, url, errorListener);
			this.type = type;
			this.params = params;
			this.listener = listener;
		}

		@Override
		protected Map<String, String> getParams() {
			return params;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Response<T> parseNetworkResponse(NetworkResponse response) {
			try {
				String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
				Object result;
				switch (type) {
				case JSONOBJECT:
					result = new JSONObject(body);
					break;
				case JSONARRAY:
					result = new JSONArray(body);
					break;
				default:
					result = body;
					break;
				}
				return Response.success((T) result, HttpHeaderParser.parseCacheHeaders(response));
			} catch (Exception e) {
				return Response.error(new ParseError(e));
			}
		}

		@Override
		protected void deliverResponse(T response) {
			if (listener != null) {
				listener.onResponse(response);
			}
		}
	}
}

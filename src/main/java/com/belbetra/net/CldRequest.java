/*
 * Sends a raw byte body through Volley, optionally gzipped, and turns every response into a
 * gunzipped byte array. That array goes first to the process-wide response listener held by
 * CldHttpClient, then to an optional ICldPreHandle that converts it into T; without a pre-handle,
 * the bytes themselves are delivered. The cache key is the request tag, so the tag has to be set
 * before the request is queued, as CldHttpClient does.
 */
package com.belbetra.net;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldResponse.ICldNetworkResponse;
import com.belbetra.net.CldResponse.ICldPreHandle;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CldRequest<T> extends Request<T>
{

    private final Listener<T> responseListener;

    private final ICldPreHandle<T> preHandle;

    private final byte[] body;
    
    /**
     * When true, getBody gzips the body and getHeaders adds Content-Encoding: gzip.
     */
    private boolean gzipBody = false;
    
    /**
     * When false, getBodyContentType returns null.
     */
    private boolean useOctetStream = true;

    public CldRequest(int method, String url, byte[] body, boolean gzip, boolean octetStream, ICldPreHandle<T> preHandle, Listener<T> listener,
            ErrorListener errorListener)
    {
        super(method, url, errorListener);
        this.responseListener = listener;
        this.preHandle = preHandle;
        this.body = body;
        this.gzipBody = gzip;
        this.useOctetStream = octetStream;
        // 15-second timeout, zero retries and backoff multiplier 1, so a request that times out
        // fails at once.
        this.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response)
    {
        byte[] byteBody = null;
        T body = null;
        try
        {
            // Response data always goes through gunzip. Without a pre-handle, T must be byte[]
            // because this cast is unchecked. If gunzip throws, the request is reported as a
            // parse error.
            byteBody = NetUtils.gunzip(response.data);
            body = (T) byteBody;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
        // The global listener sees every response after decompression and before the pre-handle.
        ICldNetworkResponse networkResponseListener = CldHttpClient.getReponseListener();
        if (networkResponseListener != null)
        {
            networkResponseListener.onNetworkResponse(response, byteBody);
        }
        if (preHandle != null)
        {
            // The copy keeps status and headers but carries the decompressed bytes, so the
            // pre-handle never sees gzip data.
            NetworkResponse resCopy = new NetworkResponse(response.statusCode, byteBody, response.headers, response.notModified, response.networkTimeMs);
            body = preHandle.parseNetworkResponse(resCopy);
        }
        // Cache headers come from the original response, so caching follows the server's headers
        // whatever the pre-handle returns.
        return Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response)
    {
        if (responseListener != null)
        {
            responseListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody()
    {
        // The uncompressed body is sent if gzip throws.
        byte[] zipBody = body;
    	if (gzipBody)
        {
            try
            {
                zipBody = NetUtils.gzip(body);
                // With gzipBody set, body has to be non-null, because this log line reads its
                // length.
                CldLog.logVerboseNoTag("post param size:" + body.length + ",zip size:" + zipBody.length);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    	return zipBody;
   }
    
    @Override
    public String getBodyContentType()
    {
        return useOctetStream ? "application/octet-stream" : null;
    }

    @Override
    public String getCacheKey()
    {
        // The tag is the MD5 key set by CldHttpClient, so identical URL and body share one cache
        // entry.
        return (String) getTag();
    }
    
    @Override
    public Map<String, String> getHeaders()
    {
        HashMap<String, String> headers = new HashMap<String, String>();
        if (gzipBody)
            headers.put("Content-Encoding", "gzip");
        // Gzip is always requested, matching the unconditional gunzip in parseNetworkResponse.
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }
}

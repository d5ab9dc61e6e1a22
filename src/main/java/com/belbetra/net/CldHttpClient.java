/*
 * Puts one shared Volley RequestQueue behind static GET, POST and image-loading calls, where
 * method 0 is Volley's GET and 1 is POST. init creates the queue, addToQueue starts it on the
 * first request and adds each request, and unInit stops and drops it; while no queue exists,
 * addToQueue discards requests. Asynchronous calls build a GsonRequest, JsonObjectRequest or
 * CldRequest, tag it with an MD5 key of URL plus body, hand that key to the caller through
 * onGetReqKey, and deliver results through the caller's ICldResponse. The same key works with
 * cancelRequest. Synchronous calls go through the byte path and block the calling thread until a
 * callback posts a string.
 */
package com.belbetra.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belbetra.log.CldLog;
import com.belbetra.net.CldResponse.ICldNetworkFlow;
import com.belbetra.net.CldResponse.ICldPreHandle;
import com.belbetra.net.CldResponse.ICldResponse;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.belbetra.utils.CldAlg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONObject;

/**
 * All state is static, so every caller shares one queue, one image loader and one pair of global
 * listeners.
 */
public class CldHttpClient
{

    /**
     * Created by init and cleared by unInit; while it is null, addToQueue drops requests and the
     * cancel and disk-cache calls do nothing.
     */
    private static RequestQueue requestQueue = null;
    /**
     * Set together with imageLoader on the first getImage call; it refers to the BitmapCache
     * singleton, so its bitmaps outlive unInit.
     */
    private static BitmapCache bitmapCache = null;
    private static ImageLoader imageLoader = null;
    /**
     * Set once addToQueue has started the queue; unInit resets it.
     */
    private static boolean queueStarted = false;
    /**
     * Holds the newest URL each ImageView asked for in loadImageView; weak keys let views be
     * garbage-collected, and a response whose URL no longer matches the entry is dropped.
     */
    private static final Map<ImageView, String> pendingImageUrls = new WeakHashMap<ImageView, String>();
    /**
     * Process-wide listener that CldRequest reads for every response it parses, passing it the
     * decompressed bytes.
     */
    private static CldResponse.ICldNetworkResponse networkResponseListener = null;
    private static CldResponse.ICldNetworkFlow networkFlowListener = null;

    /**
     * @Title: requestSync
     * @Description: 同步返回成功或失败
     * @param method
     * @param url
     * @param body
     *            请求之体
     * @param gzip
     *            是否压缩
     * @return String
     */
    private static String requestSync(int method, String url, byte[] body, boolean gzip, boolean shouldCache, boolean octetStream)
    {
        // Collects results posted from other threads for take() below. A PriorityBlockingQueue
        // hands out the smallest string first, so an empty string posted by a failure path comes
        // out before a non-empty result that is queued at the same time.
        final BlockingQueue<String> queue = new PriorityBlockingQueue<String>();
        enqueueBytes(method, url, body, gzip, shouldCache, octetStream, new ICldPreHandle<String>()
        {
            @Override
            public String parseNetworkResponse(NetworkResponse response)
            {
                String res = null;
                try
                {
                    // Runs on a network thread with bytes CldRequest has already gunzipped. Adding
                    // the text here lets take() return without waiting for delivery, even when the
                    // caller is blocked on the thread Volley delivers on.
                    res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    queue.add(res);
                    CldLog.logVerboseNoTag("res: " + res);
                }
                catch (UnsupportedEncodingException e)
                {
                    e.printStackTrace();
                    // An unsupported charset gives the caller an empty string, while null goes
                    // back to Volley as the parsed result.
                    queue.add("");
                }
                return res;
            }
        }, new CldResponse.ICldResponse<String>()
        {
            @Override
            public void onResponse(String response)
            {
                // Receives the same text again after delivery, or null when the pre-handle
                // returned null. The extra entry is either removed by clear() or lands in a queue
                // nobody reads any more.
                if (response != null)
                {
                    queue.add(response);
                }
                else
                {
                    queue.add("");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                CldLog.logVerboseNoTag(error.getMessage());
                // A failed request reaches the caller as an empty string, not null.
                queue.add("");
            }

            @Override
            public void onGetReqKey(String cacheKey)
            {
                CldLog.logInfoNoTag("onGetReqKey: " + cacheKey);
            }
        });
        String res = null;
        try
        {
            // Waits until a callback has added a value; clear() then discards any duplicate
            // already queued.
            res = queue.take();
            queue.clear();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        // Decoded body, an empty string on error or decode failure, or null if the waiting thread
        // was interrupted.
        return res;
    }

    /**
     * 将 Map 转化成查询串
     * 
     * @param params
     * @param paramsEncoding
     * @return
     */
    private static String buildQuery(Map<String, String> params, String paramsEncoding)
    {
        // Every pair, the last one included, is followed by '&', so {a=1, b=x y} gives
        // "a=1&b=x+y&". Pair order follows the map's iteration order, and an empty map gives an
        // empty string.
        StringBuilder encodedParams = new StringBuilder();
        try
        {
            for (Map.Entry<String, String> entry : params.entrySet())
            {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        }
        catch (UnsupportedEncodingException uee)
        {
            // Unchecked, so callers need no throws clause; every caller here passes UTF-8.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    private static <T> void enqueueTyped(int method, final String url, final String body, final Class<T> clazz,
            final boolean gzip, final boolean shouldCache, final ICldResponse<T> response)
    {
        Request<T> request = new GsonRequest<T>(method, url, body, clazz, gzip, new Response.Listener<T>()
        {
            @Override
            public void onResponse(T res)
            {
                if (response != null)
                    response.onResponse(res);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (response != null)
                    response.onErrorResponse(error);
            }
        });
        // Hashes the URL alone when the body is null or empty, otherwise URL and body
        // concatenated, so identical requests get identical keys.
        String key = CldAlg.getMd5((TextUtils.isEmpty(body) ? url : url + body).getBytes());
        // Reported before queuing, so the caller can pass the key to cancelRequest while the
        // request is still pending.
        if (response != null)
            response.onGetReqKey(key);
        // cancelRequest matches requests by this tag.
        request.setTag(key);
        request.setShouldCache(shouldCache);
        addToQueue(request);
    }

    private static void enqueueJson(int method, String url, String body, final boolean gzip,
            final boolean shouldCache, final ICldResponse<JSONObject> response)
    {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, gzip, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject res)
            {
                if (response != null)
                    response.onResponse(res);
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                if (response != null)
                    response.onErrorResponse(error);
            }
        }
        );
        // Same key rule as enqueueTyped.
        String key = CldAlg.getMd5((TextUtils.isEmpty(body) ? url : url + body).getBytes());
        if (response != null)
            response.onGetReqKey(key);
        request.setTag(key);
        request.setShouldCache(shouldCache);
        addToQueue(request);
    }

    private static <T> void enqueueBytes(int method, final String url, byte[] byteBody, final boolean gzip,
            final boolean shouldCache, boolean octetStream, final ICldPreHandle<T> preHandle, final ICldResponse<T> response)
    {
        CldRequest<T> request = new CldRequest<T>(method, url, byteBody, gzip, octetStream, preHandle,
                new Response.Listener<T>()
                {
                    @Override
                    public void onResponse(T res)
                    {
                        if (response != null)
                            response.onResponse(res);
                    }
                }, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        if (response != null)
                            response.onErrorResponse(error);
                    }
                });
        // Hashes raw bytes: the URL in the platform charset followed by the body bytes, or the URL
        // alone with no body. CldRequest returns this tag as its cache key, so requests with the
        // same URL and body share one cache entry.
        String key = "";
        byte[] keyBytes = url.getBytes();
        if (byteBody != null)
        {
            byte[] mergeBytes = new byte[keyBytes.length + byteBody.length];
            System.arraycopy(keyBytes, 0, mergeBytes, 0, keyBytes.length);
            System.arraycopy(byteBody, 0, mergeBytes, keyBytes.length, byteBody.length);
            key = CldAlg.getMd5(mergeBytes);
        }
        else
        {
            key = CldAlg.getMd5(keyBytes);
        }
        if (response != null)
            response.onGetReqKey(key);
        request.setTag(key);
        request.setShouldCache(shouldCache);
        addToQueue(request);
    }

    /**
     * Synchronized with unInit, so a request is never added while the queue is being stopped and
     * cleared.
     */
    private synchronized static <T> void addToQueue(Request<T> req)
    {
        // Before init the request is dropped and none of its callbacks ever run.
        if (requestQueue != null)
        {
            // queueStarted makes start() run once per queue; unInit resets it for the next queue.
            if (!queueStarted)
            {
                requestQueue.start();
                queueStarted = true;
            }
            requestQueue.add(req);
        }
    }

    /**
     * cancel added request
     * 
     * @param cacheKey
     */
    public static void cancelRequest(String cacheKey)
    {
        // Cancels every queued request whose tag equals cacheKey, which is the value given to
        // onGetReqKey.
        if (requestQueue != null)
            requestQueue.cancelAll(cacheKey);
    }

    /**
     * 清磁盘缓存
     */
    public static void cleanDiskCache()
    {
        // Clears Volley's disk cache, which holds responses of requests made with shouldCache
        // true.
        if (requestQueue != null)
            requestQueue.getCache().clear();
    }

    public static void cleanLruCache()
    {
        // Clears only the in-memory bitmaps used by getImage.
        if (bitmapCache != null)
            bitmapCache.clean();
    }

    /**
     * @Title: get
     * @Description: 同步GET请求
     * @param url
     * @return String
     */
    public static String get(String url)
    {
        // Synchronous uncached GET with the octet-stream content type; it blocks until a response
        // or error arrives.
        return requestSync(0, url, null, false, false, true);
    }

    public static void get(String url, ICldResponse<JSONObject> response)
    {
        enqueueJson(0, url, null, false, false, response);
    }

    public static <T> void get(String url, Class<T> clazz, ICldResponse<T> response)
    {
        enqueueTyped(0, url, null, clazz, false, false, response);
    }

    public static <T> void get(String url, Class<T> clazz, boolean shouldCache, ICldResponse<T> response)
    {
        enqueueTyped(0, url, null, clazz, false, shouldCache, response);
    }

    public static void get(String url, Map<String, String> params, boolean shouldCache, ICldResponse<JSONObject> response)
    {
        if (params != null && params.size() > 0)
        {
            if (url.contains("?"))
                url += "&" + buildQuery(params, "UTF-8");
            else
                url += "?" + buildQuery(params, "UTF-8");
        }
        enqueueJson(0, url, null, false, shouldCache, response);
    }

    public static void get(String url, boolean shouldCache, final ICldResponse<byte[]> response)
    {
        // With no pre-handle, CldRequest delivers the gunzipped body as byte[].
        enqueueBytes(0, url, null, false, shouldCache, true, null, response);
    }

    public static void getBytes(String url, ICldPreHandle<byte[]> preHandle, final ICldResponse<byte[]> response)
    {
        enqueueBytes(0, url, null, false, false, true, preHandle, response);
    }

    public static void getBytes(String url, final ICldResponse<byte[]> response)
    {
        enqueueBytes(0, url, null, false, false, true, null, response);
    }

    public static ICldNetworkFlow getFlowListener()
    {
        return networkFlowListener;
    }

    // NetworkImageView方式加载图片
    public static void getImage(String url, NetworkImageView networkImageView, int defaultIconRid, int errorIconRid)
    {
        // Built on first use over the queue that exists at that moment; unInit nulls it, so the
        // next call binds to the new queue.
        if (imageLoader == null)
        {
            bitmapCache = BitmapCache.getInstance();
            imageLoader = new ImageLoader(requestQueue, bitmapCache);
        }

        // 下载图片的过程中显示默认图片
        networkImageView.setDefaultImageResId(defaultIconRid);
        // 加载图片失时显示错误图片
        networkImageView.setErrorImageResId(errorIconRid);
        // 传入图片地址和ImageLoader并加载
        networkImageView.setImageUrl(url, imageLoader);
    }

    public static CldResponse.ICldNetworkResponse getReponseListener()
    {
        return networkResponseListener;
    }

    public static void init(Context context)
    {
        // Repeated calls keep the existing queue; a new one is built only after unInit.
        if (requestQueue == null)
        {
            requestQueue = Volley.newRequestQueue(context);
        }
    }

    /**
     * @Title: loadImageView
     * @Description: ImageRequest方式加载图片
     * @param url
     * @param imageView
     * @param placeholderRes
     * @param errorRes
     */
    public static void loadImageView(final String url, final ImageView imageView, final int placeholderRes, final int errorRes)
    {
        // The tag is set only after a successful load, so a view already showing this URL is
        // skipped. The cast expects any tag on the view to be a String.
        String tag = (String) imageView.getTag();
        if (TextUtils.isEmpty(tag) || !tag.equals(url))
        {
            try
            {
                imageView.setImageResource(placeholderRes);
                // Records the newest URL before queuing, so when the view is reused for another
                // URL, onResponse ignores the older result.
                pendingImageUrls.put(imageView, url);
                // Goes straight to the queue rather than through the ImageLoader, so these bitmaps
                // never enter BitmapCache. Images are scaled to fit within 480 by 360 and decoded
                // as ARGB_4444.
                addToQueue(new ImageRequest(url, new Response.Listener<Bitmap>()
                {
                    @Override
                    public void onResponse(Bitmap bitmap)
                    {
                        if (!url.equals(pendingImageUrls.get(imageView)))
                            return;
                        imageView.setImageBitmap(bitmap);
                        imageView.setTag(url);
                    }
                }, 480, 360, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_4444, new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        imageView.setImageResource(errorRes);
                    }
                }
                ));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * @Title: loadImageView
     * @Description: ImageRequest方式加载图片
     * @param url
     * @param imageView
     * @param placeholder
     * @param errorDrawable
     */
    public static void loadImageView(final String url, final ImageView imageView, final Drawable placeholder, final Drawable errorDrawable)
    {
        String tag = (String) imageView.getTag();
        // Same flow as the resource-id version, but with drawables and without the surrounding try
        // block.
        if (TextUtils.isEmpty(tag) || !tag.equals(url))
        {
            imageView.setImageDrawable(placeholder);
            pendingImageUrls.put(imageView, url);
            addToQueue(new ImageRequest(url, new Response.Listener<Bitmap>()
            {
                @Override
                public void onResponse(Bitmap bitmap)
                {
                    if (!url.equals(pendingImageUrls.get(imageView)))
                        return;
                    imageView.setImageBitmap(bitmap);
                    imageView.setTag(url);
                }
            }, 480, 360, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_4444, new Response.ErrorListener()
            {
                @Override
                public void onErrorResponse(VolleyError error)
                {
                    imageView.setImageDrawable(errorDrawable);
                }
            }
            ));
        }
    }

    public static String post(String url, String body)
    {
        // The String body is encoded with the platform default charset and sent uncompressed as
        // octet-stream.
        return requestSync(1, url, body.getBytes(), false, false, true);
    }

    public static String post(String url, Map<String, String> body)
    {
        // A null or empty map returns null without sending anything.
        if (body == null || body.size() <= 0)
            return null;
        byte[] byteBody = null;
        try
        {
            byteBody = buildQuery(body, "UTF-8").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        // Sends the form-encoded body without the octet-stream content type, and returns null if
        // encoding failed.
        return byteBody != null ? requestSync(1, url, byteBody, false, false, false) : null;
    }

    public static String post(String url, byte[] body)
    {
        // Byte bodies are gzipped by default here, unlike the String and Map variants.
        return requestSync(1, url, body, true, false, true);
    }

    public static String post(String url, byte[] body, boolean octetStream)
    {
        return requestSync(1, url, body, true, false, octetStream);
    }

    public static String post(String url, byte[] body, boolean gzip, boolean octetStream)
    {
        return requestSync(1, url, body, gzip, false, octetStream);
    }

    public static void post(String url, String body, ICldResponse<JSONObject> response)
    {
        enqueueJson(1, url, body, false, false, response);
    }

    public static <T> void post(String url, String body, Class<T> clazz, ICldResponse<T> response)
    {
        enqueueTyped(1, url, body, clazz, false, false, response);
    }

    public static <T> void post(String url, String body, Class<T> clazz, boolean shouldCache, ICldResponse<T> response)
    {
        enqueueTyped(1, url, body, clazz, false, shouldCache, response);
    }

    public static void post(String url, String body, boolean gzip, boolean shouldCache, ICldResponse<JSONObject> response)
    {
        enqueueJson(1, url, body, gzip, shouldCache, response);
    }

    public static void post(String url, Map<String, String> body, final ICldResponse<String> response)
    {
        // With a null or empty map the method returns without calling any method of response.
        if (body == null || body.size() <= 0)
        {
            return;
        }
        byte[] byteBody = null;
        try
        {
            byteBody = buildQuery(body, "UTF-8").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (byteBody != null)
        {
            // The pre-handle decodes the gunzipped bytes with the charset named in the response
            // headers; a decode failure delivers null to onResponse.
            enqueueBytes(1, url, byteBody, false, false, false, new ICldPreHandle<String>()
            {
                @Override
                public String parseNetworkResponse(NetworkResponse response)
                {
                    String res = null;
                    try
                    {
                        res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    return res;
                }
            }, response);
        }
    }

    public static void post(String url, Map<String, String> body, boolean shouldCache, final ICldResponse<String> response)
    {
        if (body == null || body.size() <= 0)
        {
            return;
        }
        byte[] byteBody = null;
        try
        {
            byteBody = buildQuery(body, "UTF-8").getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        if (byteBody != null)
        {
            // Same as the overload above, except that shouldCache is passed through.
            enqueueBytes(1, url, byteBody, false, shouldCache, false, new ICldPreHandle<String>()
            {
                @Override
                public String parseNetworkResponse(NetworkResponse response)
                {
                    String res = null;
                    try
                    {
                        res = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        e.printStackTrace();
                    }
                    return res;
                }
            }, response);
        }
    }

    public static void post(String url, JSONObject json, ICldResponse<JSONObject> response)
    {
        // Serialized with toString(), so json must not be null.
        enqueueJson(1, url, json.toString(), false, false, response);
    }

    public static void post(String url, JSONObject json, boolean gzip, boolean shouldCache, ICldResponse<JSONObject> response)
    {
        enqueueJson(1, url, json.toString(), gzip, shouldCache, response);
    }

    public static void post(String url, byte[] body, final ICldResponse<byte[]> response)
    {
        // The asynchronous byte POST gzips the body by default.
        enqueueBytes(1, url, body, true, false, true, null, response);
    }

    public static void post(String url, byte[] body, boolean gzip, final ICldResponse<byte[]> response)
    {
        enqueueBytes(1, url, body, gzip, false, true, null, response);
    }

    public static void post(String url, byte[] body, boolean gzip, boolean shouldCache, final ICldResponse<byte[]> response)
    {
        enqueueBytes(1, url, body, gzip, shouldCache, true, null, response);
    }

    public static void setFlowListener(CldResponse.ICldNetworkFlow listener)
    {
        // Replaces the single process-wide listener; there is no per-request listener.
        networkFlowListener = listener;
    }

    public static void setReponseListener(CldResponse.ICldNetworkResponse listener)
    {
        // Process-wide: CldRequest calls it for every parsed response, whoever queued the request.
        networkResponseListener = listener;
    }

    public synchronized static void unInit()
    {
        // Stops the queue and clears requestQueue, queueStarted and the image loader, so a later
        // init builds and starts a new queue.
        if (requestQueue != null)
            requestQueue.stop();
        requestQueue = null;
        queueStarted = false;
        // bitmapCache is kept, so bitmaps already in memory are still there after a re-init.
        imageLoader = null;
    }
}

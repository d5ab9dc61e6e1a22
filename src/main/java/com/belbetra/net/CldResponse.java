/*
 * Groups the client's callback interfaces: ICldResponse receives results, errors and the request
 * key, ICldPreHandle converts a decompressed response into the result type, and
 * ICldNetworkResponse sees every CldRequest response.
 */
package com.belbetra.net;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class CldResponse<T>
{
    public interface ICldNetworkFlow
    {

        void onResponse(long down_spd, long upload_spd, long total, String cacheKey);
    }

    public interface ICldNetworkResponse
    {

        void onNetworkResponse(NetworkResponse response, byte[] byteBody);
    }

    public interface ICldPreHandle<T>
    {

        T parseNetworkResponse(NetworkResponse response);
    }

    public interface ICldResponse<T>
    {
        public void onResponse(T response);

        public void onErrorResponse(VolleyError error);

        /**
         * Called with the MD5 key before the request is queued; cancelRequest accepts this key.
         */
        void onGetReqKey(String cacheKey);
    }
}

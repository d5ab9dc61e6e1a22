/*
 * Converts between JSON text and objects with Gson, and builds sorted key=value query strings from
 * parameter maps. fromJsonWithResult and applyErrorCode fill a CldKReturn: if the class or its
 * direct superclass declares a field named errcode, errCode and errMsg are read through the public
 * getters getErrcode and getErrmsg, located by getProperty; otherwise errCode is 0. A null object
 * or a parse failure gives 10004. The putXIfSet helpers add only values that differ from their
 * "unset" sentinel, so the query builders emit only parameters that were set.
 */
package com.belbetra.ols.tools.parse;

import android.text.TextUtils;

import com.belbetra.ols.tools.CldPubFuction;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public class JsonHelper {

    /**
     * 解析Json数据
     * 
     * @param json
     * @param cls
     * @return
     */
    public static <T> T fromJson2(String json, Class<T> cls) {
        // Any Gson exception is printed and swallowed, so a null return covers both malformed
        // input and JSON that parses to null.
        T t = null;
        try {
            t = new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * 解析Json数据
     * 
     * @param jsonString
     * @param cls
     * @return
     */
    public static <T> T fromJsonWithResult(String jsonString, Class<T> cls, CldKReturn result) {
        // The raw text is stored before parsing, so it is kept even when parsing fails.
        result.jsonReturn = jsonString;
        T t = null;
        try {
            t = new Gson().fromJson(jsonString, cls);
            if (t != null) {
                // Only cls and its direct superclass are checked; an errcode field declared two
                // levels up falls to the else branch and reports 0.
                if (JsonHelper.hasDeclaredField(cls, "errcode")) {
                    // If getErrcode is missing, getProperty returns null and unboxing it into the
                    // int field throws NullPointerException, which the catch below turns into
                    // 10004.
                    result.errCode = (Integer) JsonHelper.getProperty("errcode", t);
                    result.errMsg = (String) JsonHelper.getProperty("errmsg", t);
                } else if (JsonHelper.hasDeclaredField(cls.getSuperclass(), "errcode")) {
                    result.errCode = (Integer) JsonHelper.getProperty("errcode", t);
                    result.errMsg = (String) JsonHelper.getProperty("errmsg", t);
                } else {
                    // A class with no errcode field carries no status, so it is reported as
                    // success.
                    result.errCode = 0;
                }
            } else {
                result.errCode = 10004;
                result.errMsg = "解析异常";
            }
        } catch (Exception e) {
            result.errCode = 10004;
            result.errMsg = "解析异常";
        }
        return t;
    }

    /**
     * 运用反射取属性值
     * 
     * @param property
     * @param o
     * @return
     */
    public static Object getProperty(String property, Object o) {
        Object t = null;
        try {
            // Only the first letter is capitalised, so "errcode" looks up getErrcode, not
            // getErrCode; getMethod finds only public methods, inherited ones included. A missing
            // method, a failing getter or an empty property all give null.
            String getMethod = "get" + property.substring(0, 1).toUpperCase() + property.substring(1);
            t = o.getClass().getMethod(getMethod).invoke(o);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 创建Json数据
     * 
     * @param value
     * @return
     */
    public static String toJsonString(Object value) {
        // A null value gives an empty string instead of a Gson call.
        String s = "";
        if (value != null) {
            s = new Gson().toJson(value);
        }
        return s;
    }

    /**
     * 创建Json数据
     * 
     * @param value
     * @return
     */
    public static <T> String mapToJson(Map<String, T> value) {
        // Unlike toJsonString, there is no null check here, so a null map goes straight to Gson.
        String s = new Gson().toJson(value);
        return s;
    }

    /**
     * 设置errorCode
     * 
     * @param obj
     * @param cls
     * @param result
     */
    public static <T> void applyErrorCode(T obj,Class<T> cls, CldKReturn result) {
        // Same rules as fromJsonWithResult but with no catch, so a missing getter or a non-Integer
        // errcode throws to the caller.
        if (obj != null) {
            if (JsonHelper.hasDeclaredField(cls, "errcode")) {
                result.errCode = (Integer) JsonHelper.getProperty("errcode", obj);
                result.errMsg = (String) JsonHelper.getProperty("errmsg", obj);
            } else if (JsonHelper.hasDeclaredField(cls.getSuperclass(), "errcode")) {
                result.errCode = (Integer) JsonHelper.getProperty("errcode", obj);
                result.errMsg = (String) JsonHelper.getProperty("errmsg", obj);
            } else {
                result.errCode = 0;
            }
        } else {
            result.errCode = 10004;
            result.errMsg = "解析异常";
        }
    }

    /**
     * 判断类是否存在属性
     * 
     * @param cls
     * @param fieldName
     * @return
     */
    public static boolean hasDeclaredField(Class cls, String fieldName) {
        boolean superRet = false;

        // getDeclaredFields lists only fields declared on cls itself, private ones included, and
        // none that are inherited; a null or empty fieldName returns false.
        Field[] fields = cls.getDeclaredFields();
        if (!TextUtils.isEmpty(fieldName)) {
            for (int i = 0; i < fields.length; i++) {
                if (fieldName.equals(fields[i].getName()))
                {
                    superRet = true;
                    break;
                }
            }
        }
        return superRet;
    }

    public static void putIntIfSet(Map<String, Object> map, String key, int value) {
        // For ints, -1 means "not set", so 0 is still written; putLongIfSet uses 0 instead, so -1
        // is written there.
        if (-1 != value) {
            map.put(key, value);
        }
    }

    public static void putLongIfSet(Map<String, Object> map, String key, long value) {
        if (0 != value) {
            map.put(key, value);
        }
    }

    public static void putStringIfSet(Map<String, Object> map, String key, String value) {
        // Null and empty strings are both skipped.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static String buildQueryString(Map<String, Object> params) {
        String string = "";
        if (null != params) {
            String[] query = new String[params.size()];
            int i = 0;
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                query[i] = (String) entry.getKey();
                i++;
            }
            // Keys are sorted so that the output does not depend on map iteration order; {b=2,
            // a=1} gives "a=1&b=2". A non-String key fails the cast above.
            CldPubFuction.BubbleSort.sort(query);
            for (int j = 0; j < query.length; j++) {
                if (0 != j) {
                    if (!TextUtils.isEmpty(query[j])) {
                        // The value is joined as-is without encoding, so a null value appears as
                        // "null".
                        string += "&" + query[j] + "=" + params.get(query[j]);
                    }
                } else {
                    if (!TextUtils.isEmpty(query[j])) {
                        string += query[j] + "=" + params.get(query[j]);
                    }
                }
            }
        }
        return string;
    }

    public static String buildEncodedQueryString(Map<String, Object> params) {
        String string = "";
        if (null != params) {
            String[] query = new String[params.size()];
            int i = 0;
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                query[i] = (String) entry.getKey();
                i++;
            }
            CldPubFuction.BubbleSort.sort(query);
            for (int j = 0; j < query.length; j++) {
                if (0 != j) {
                    // Unlike buildQueryString, null values are skipped, and each value is
                    // converted with toString and passed to CldPubFuction.encodeValue.
                    if (!TextUtils.isEmpty(query[j]) && params.get(query[j]) != null) {
                        string += "&" + query[j] + "=" + CldPubFuction.encodeValue(params.get(query[j]).toString());
                    }
                } else {
                    if (!TextUtils.isEmpty(query[j]) && params.get(query[j]) != null) {
                        string += query[j] + "=" + CldPubFuction.encodeValue(params.get(query[j]).toString());
                    }
                }
            }
        }
        return string;
    }
}

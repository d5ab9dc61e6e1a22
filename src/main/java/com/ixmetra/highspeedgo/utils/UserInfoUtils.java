/*
 * Builds the user parameter string sent with requests, plus its signature. A user id is chosen on
 * first use, from the device ID or from the current time in milliseconds when that ID is null or
 * equals the rejected constant. It is saved in the shared preferences and read back on later
 * calls. The parameters go into a TreeMap, so they are joined as key=value pairs in sorted key
 * order.
 */
package com.ixmetra.highspeedgo.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.service.MobileApplication;

import java.util.Map;
import java.util.TreeMap;

/**
 * 构建用户参数及签名
 */
public class UserInfoUtils {
    static{
        System.out.println("Author:zhangsan,Last Updated:2016-08-01");
    }
    public static String userPrefKey = "PREFERENCES_BEAN_USER";
    public static String userId;
    /**
     * 返回md5加密后的userParams，和App_key
     */
    public static String getSignedParams(){
    	String result = buildUserParams();
        // The signature is md5(md5(params) + app key string resource), so any change to the
        // parameter text or its order changes it.
        String signedParams = Md5Utils.md5(Md5Utils.md5(result) + MobileApplication.getInstance().getString(R.string.zhi_bo_app_key));//进行两次Md5加密userParams
        System.out.println(signedParams);
        return signedParams;
    }

    /**
     * 构建User请求参数
     */
    public static String buildUserParams() {
    	// "none" is the default returned when no id is stored, so this branch runs only when the
    	// key is absent or holds exactly "none".
    	if("none".equals(MobileApplication.prefs.getString(userPrefKey, "none"))){
    			String imei = ((TelephonyManager) MobileApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    	        if("000000000000000".equals(imei) || imei == null){
    	        	imei = String.valueOf(System.currentTimeMillis());
    	        }
    	        userId = imei;
    	        MobileApplication.prefs.edit().putString(userPrefKey, userId).commit();
    	} else{
    		String preUserId = String.valueOf(System.currentTimeMillis());
    		userId = MobileApplication.prefs.getString(userPrefKey, preUserId);
    	}
        Map<String, String> userParams = new TreeMap<String, String>();
        userParams.put("xavatar", "http://avatar-host.example//files//head/head_201608021246083224468748.jpg");
        userParams.put("xuid", userId);
        // Takes the two characters before the last one. Example: id "123456789" gives
        // substring(6,8), "78".
        userParams.put("nickname", "高速通A" +userId.substring(userId.length()-3,userId.length()-1));
        userParams.put("sex", "0");
        userParams.put("xphone", "0");
        userParams.put("birthday", "0");
        String result = "";
        // Keys come out as birthday, nickname, sex, xavatar, xphone, xuid; the trailing "&" is cut
        // off afterwards.
        for(String s: userParams.keySet()){
            result += s +"=" + userParams.get(s) + "&";
        }
        result = result.substring(0, result.length() -1);
        System.out.println(result);
        return result;
    }
}

/*
 * Handles voice playback events: start and stop switch the audio state through
 * CldVoiceControlUtil, and onTextReplace rewrites prompt text before it is spoken. onStart enables
 * audio only when navigation is not muted, while OnStop always disables it. onTextReplace returns
 * 1 after writing a replacement into destStr, and 0 to keep the text unchanged.
 */
package com.belbetra.navisdk.listener;

import android.text.TextUtils;

import com.belbetra.log.CldLog;
import com.belbetra.navisdk.utils.CldVoiceControlUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.setting.CldNvSetting;
import com.belbetra.nv.sound.CldVoiceApi;

import hmi.packages.HPDefine;

public class CldVoiceListener extends CldVoiceApi.IVoiceListener{

    @Override
    public int onStart() {
        CldLog.logInfo("VI", "onStart");
        if(!CldNvSetting.isMute()){
            CldVoiceControlUtil.controlAudioState(CldNvBaseEnv.getAppContext(), true);
        }
        return 0;
    }

    @Override
    public int OnStop() {
        CldLog.logInfo("VI", "OnStop");
        CldVoiceControlUtil.controlAudioState(CldNvBaseEnv.getAppContext(), false);
        return 0;
    }

    @Override
    public int onTextReplace(int voiceBegin, String sourceStr,HPDefine.HPString destStr) {
        // 178 : 不播
        // -1 : 去掉附近、下划线
        if (178 == voiceBegin) {
            if (destStr == null) {
                destStr = new HPDefine.HPString();
            }
            destStr.setData("");
            return 1;
        }
        else if (-1 == voiceBegin && !TextUtils.isEmpty(sourceStr)) {
            // The checks run in order and the first match wins. A trailing "附近" is stripped unless
            // it is the whole string, so "车站附近" becomes "车站" even if it also has underscores. A
            // bare "附近" falls through to the later checks.
            if (!sourceStr.equals("附近") && sourceStr.endsWith("附近")) {
                if (destStr == null) {
                    destStr = new HPDefine.HPString();
                }
                destStr.setData(sourceStr.substring(0,
                        sourceStr.length() - "附近".length()));
                return 1;
            }
            String matchStr = "_";
            if (sourceStr.contains(matchStr)) {
                if (destStr == null) {
                    destStr = new HPDefine.HPString();
                }
                // replaceAll takes "_" as a regex, which matches only the literal underscore, so
                // "A_B_C" becomes "ABC".
                destStr.setData(sourceStr.replaceAll(matchStr, ""));
                return 1;
            }
            String tempStr = ".";
            // A source that is exactly "." is replaced by an empty string; a longer string
            // containing dots is left alone.
            if (sourceStr.equals(tempStr)) {
                if (destStr == null) {
                    destStr = new HPDefine.HPString();
                }
                destStr.setData("");
                return 1;
            }
        }
        // Other codes, a null or empty source with -1, or no matching rule all return 0.
        return 0;
    }
    
}

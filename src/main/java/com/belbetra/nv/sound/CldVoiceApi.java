/*
 * Plays text through the platform voice API from CldNvBaseEnv by wrapping each string in an
 * HPVoiceId marked as text and passing the array, its count and the play mode to play. It also
 * defines the listener callbacks for text replacement, start and stop, with one shared static
 * listener slot.
 */
package com.belbetra.nv.sound;

import com.belbetra.nv.env.CldNvBaseEnv;

import hmi.packages.HPDefine.HPString;
import hmi.packages.HPVoiceAPI;
import hmi.packages.HPVoiceAPI.HPVoiceId;

public class CldVoiceApi {
	
	/**
	 * One shared slot; assigning a listener replaces any earlier one.
	 */
	public static IVoiceListener voiceListener;
	
	
	/**
	 * 按指定模式播放一条语音文本
	 */
	public static void PlayVoice( String voiceText,int Mode ) 
	{
		HPVoiceAPI voiceAPI = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		// Single-element array, matching the count of 1 passed to play.
		HPVoiceId[] voiceIds = {new HPVoiceId(), };
		voiceIds[0].blUText = true;
		voiceIds[0].setText(voiceText);
		voiceAPI.play(voiceIds, 1,Mode);	
	}
	
	public static void PlayVoice(String[] text, int nlen,int Mode) {
		HPVoiceAPI voiceAPI = CldNvBaseEnv.getHpSysEnv().getVoiceAPI();
		// nlen sets the array size: text needs at least nlen entries or indexing throws, and a
		// negative nlen throws at allocation.
		HPVoiceId[] voiceIds = new HPVoiceId[nlen];
		for (int i = 0; i < voiceIds.length; i++) {
			voiceIds[i] = new HPVoiceId();
			voiceIds[i].blUText = true;
			voiceIds[i].setText(text[i]);

		}
		voiceAPI.play(voiceIds, nlen,Mode);
	}


	public abstract static class IVoiceListener {
		/**
		 * 播音文本需要替换时调用.
		 * 
		 * @param arg0
		 *            : 播音模块识别号
		 * @param arg1
		 *            : 原文本
		 * @param arg2
		 *            : <em>需要在此方法中填充</em>的文本数据
		 * 
		 * @return 成功填充后返回0, 否则返回负值
		 */
		public abstract int onTextReplace(int arg0, String arg1, HPString arg2);

		/**
		 * 播音模块开始播音时,调用该方法.
		 */
		public abstract int onStart();

		/**
		 * 播音模块停止播音时,调用该方法.
		 */
		public abstract int OnStop();
	}
}

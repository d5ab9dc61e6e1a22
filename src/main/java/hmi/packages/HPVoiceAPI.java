/*
 * Exposes a voice prompt engine implemented in native code to Java. Each public method of
 * HPVoiceAPI passes its arguments to a matching private native method and returns that method's
 * result unchanged, with no checks in Java. Callbacks run the other way: a caller fills an
 * HPVoiceListener with implementations of the nested callback interfaces, then hands it to
 * setVoiceListener, which records a bitmask of the filled slots and registers the listener
 * natively. HPVoiceId, HPVoiceSysSettings and the HPLongResult holders carry data across the
 * native boundary, and HPWaveId numbers its constants after the last id of HPOSALWaveId. Only play
 * is synchronized on the instance; every other call may run concurrently.
 */
package hmi.packages;

public class HPVoiceAPI
{
	/**
	 * Last listener passed to setVoiceListener, including null; it is the only field of
	 * HPVoiceAPI, read back by getVoiceListener.
	 */
	private HPVoiceListener mVoiceListener = null;
	
	public int getDialect()
	{
		return hpGetDialect();
	}
	
	public int getDigitReadType()
	{
		return hpGetDigitReadType();
	}
	
	/**
	 * The same HPVoiceSysSettings object type is handed to native code for both reading and
	 * writing, as a plain Object.
	 */
	public int getSysSettings(HPVoiceSysSettings sysSettings)
	{
		return hpGetSysSettings(sysSettings);
	}
	
	/**
	 * The caller owns both the byte buffer and the size holder, and both reach native code as
	 * Object; Java never compares the buffer length with anything.
	 */
	public int getVoiceDataByID(int lID, byte[] puiDataBuf,
			HPDefine.HPLongResult iDataSize)
	{
		return hpGetVoiceDataByID(lID, puiDataBuf, iDataSize);
	}
	
	public HPVoiceListener getVoiceListener()
	{
		return mVoiceListener;
	}
	
	public int getVolume()
	{
		return hpGetVolume();
	}
	
	public boolean isMuted()
	{
		return hpIsMuted();
	}
	
	public boolean isPlaying()
	{
		return hpIsPlaying();
	}
	
	public int manuallyPromptNavi()
	{
		return hpManuallyPromptNavi();
	}
	
	public int mute(boolean blm)
	{
		return hpMute(blm);
	}
	
	/**
	 * Holding this instance's monitor during hpPlay makes two threads calling play on one object
	 * run one after the other. lCount is not checked against the array length here, so the caller
	 * must keep it within plVoiceIDArray.
	 */
	public int play(HPVoiceId[] plVoiceIDArray, int lCount, int lRepeat)
	{
		synchronized (this)
		{
			return hpPlay(plVoiceIDArray, lCount, lRepeat);
		}
	}
	
	public int playFartherGDSAPins()
	{
		return hpPlayFartherGDSAPins();
	}
	
	public int playGD()
	{
		return hpPlayGD();
	}
	
	public int replayFirstDriving()
	{
		return hpReplayFirstDriving();
	}
	
	public int setDialect(int uiDialect)
	{
		return hpSetDialect(uiDialect);
	}
	
	public int setDigitReadType(int uiReadType)
	{
		return hpSetDigitReadType(uiReadType);
	}
	
	public int setSysSettings(HPVoiceSysSettings sysSettings)
	{
		return hpSetSysSettings(sysSettings);
	}
	
	public int setTTSParam(long lParamID, long lParam)
	{
		return hpSetTTSParam(lParamID, lParam);
	}
	
	public int setTTSParam(long lParamID, Object pvParam)
	{
		return hpGetTTSParam(lParamID, pvParam);
	}
	
	/**
	 * Stores the reference before the null check, so getVoiceListener returns the new value even
	 * when it is null; a null argument only clears the field and makes no native call.
	 */
	public void setVoiceListener(HPVoiceListener mVoiceListener)
	{
		this.mVoiceListener = mVoiceListener;
		
		if (mVoiceListener != null)
		{
			// The mask is rebuilt before registering so it matches the callbacks set at this
			// moment; callbacks set on the listener later are not reflected in it until
			// setVoiceListener is called again.
			mVoiceListener.setListenerStatus();
			
			hpSetVoiceListener(mVoiceListener);
		}
	}
	
	/**
	 * uiPercent goes to native code as given, with no clamping to any range in Java.
	 */
	public int setVolume(int uiPercent)
	{
		return hpSetVolume(uiPercent);
	}
	
	/**
	 * As with getVoiceDataByID, the caller supplies the output buffer and the size holder, and the
	 * int result comes straight from native code.
	 */
	public int synthText(String puiName, byte[] puiDataBuf, HPDefine.HPLongResult iDataSize)
	{
		return hpSynthText(puiName, puiDataBuf, iDataSize);
	}
	
	public String waveIdToUText(int wavID)
	{
		return hpWaveIdToUText(wavID);
	}
	
	/**
	 * These declarations need a native library with matching symbols loaded before the first call;
	 * otherwise the JVM throws UnsatisfiedLinkError on that call.
	 */
	private native int hpGetDialect();
	
	private native int hpGetDigitReadType();
	
	private native int hpGetSysSettings(Object sysSettings);
	
	private native int hpGetTTSParam(long lParamID, Object pvParam);
	
	private native int hpGetVoiceDataByID(int lID, Object puiDataBuf, Object iDataSize);
	
	private native int hpGetVolume();
	
	private native boolean hpIsMuted();
	
	private native boolean hpIsPlaying();
	
	private native int hpManuallyPromptNavi();
	
	private native int hpMute(boolean blm);
	
	private native int hpPlay(Object[] plVoiceIDArray, int lCount, int lRepeat);
	
	private native int hpPlayFartherGDSAPins();
	
	private native int hpPlayGD();
	
	private native int hpReplayFirstDriving();
	
	private native int hpSetDialect(int uiDialect);
	
	private native int hpSetDigitReadType(int uiReadType);
	
	private native int hpSetSysSettings(Object sysSettings);
	
	private native int hpSetTTSParam(long lParamID, long lParam);
	
	private native int hpSetVoiceListener(Object pVoiceListener);
	
	private native int hpSetVolume(int uiPercent);
	
	private native int hpSynthText(String puiName, Object puiDataBuf, Object iDataSize);
	
	private native String hpWaveIdToUText(int hpWaveId);
	
	/**
	 * One of nine callback interfaces held by HPVoiceListener, each owning one bit of its status
	 * mask; this one owns 256.
	 */
	public interface HPModifyVoiceIDsInterface
	{
		public int OnModifyVoiceIDs(Object[] puiModifiedIDArray, Object plModifiedIDCount, int lOriginalIDCount, int lOneVoiceBufSize);
	}
	
	/**
	 * Owns bit 128 of the listener status mask; several parameters are typed Object, so the Java
	 * signature gives them no structure.
	 */
	public interface HPPlayVoiceIDsInterface
	{
		public int OnPlayVoiceIDs(Object plVoiceIDArray, int lCount, int lRepeat, Object bSave, Object blReadDigit, Object blIsMuted, int lPlayVPTimes);
	}
	
	public interface HPReplaceTextInterface
	{
		public int OnReplaceText(int linText, String cpcInText, Object lTextType, Object puiOutText);
	}
	
	public interface HPVoiceGetVolumeInterface
	{
		public int OnGetVolume();
	}
	
	public interface HPVoiceIsPlayingInterface
	{
		public boolean OnIsPlayIng();
	}
	
	/**
	 * Owns bit 16 of the listener status mask.
	 */
	public interface HPVoicePlaySoundInterface
	{
		public int OnPlaySound(String puiName, boolean bClear);
	}
	
	public interface HPVoiceSetVolumeInterface
	{
		public int OnSetVolume(int uiPercent);
	}
	
	/**
	 * Owns bit 1 of the listener status mask, and HPVoiceStopInterface owns bit 2.
	 */
	public interface HPVoiceStartInterface
	{
		public void OnStart();
	}
	
	public interface HPVoiceStopInterface
	{
		public void OnStop();
	}
	
	/**
	 * Plain int constants numbered 0 to 4; setDialect accepts any int, so nothing in Java limits a
	 * dialect to this set.
	 */
	public final class HPVoiceDialect
	{
		public static final int eVoiceDialect_Standard = 0;
		public static final int eVoiceDialect_SiChuan = 1;
		public static final int eVoiceDialect_Hokkien = 2;
		public static final int eVoiceDialect_Cantonese = 3;
		public static final int eVoiceDialect_DongBei = 4;
	}
	
	/**
	 * Uses -1 for failure and 0 to 2 for the other kinds, so a caller can test for failure with a
	 * negative check.
	 */
	public final class HPVoiceType
	{
		public static final int eVoiceType_Failed = -1;
		public static final int eVoiceType_Wave = 0;
		public static final int eVoiceType_UText = 1;
		public static final int eVoiceType_File = 2;
	}
	
	/**
	 * Element type of the array that play passes to native code; fields are public and set
	 * directly.
	 */
	public static class HPVoiceId
	{
		public int lID;
		public boolean blUText;
		/**
		 * setText stores a String here, and getText gives it back, or null before setText.
		 */
		private Object puiText = new Object();
		
		/**
		 * Also returns null after setText(null), because null is not an instance of String.
		 */
		public String getText()
		{
			return (puiText instanceof String) ? (String) puiText : null;
		}
		
		public void setText(String puiText)
		{
			this.puiText = puiText;
		}
	}
	
	/**
	 * Keeps nine callback slots typed as Object; because each setter accepts only the matching
	 * interface, the casts in the getters cannot fail.
	 */
	public static class HPVoiceListener
	{
		/**
		 * Stays 0 until setListenerStatus runs, and in this code only setVoiceListener calls it.
		 */
		private int mListenerStatus = 0;
		private Object mOnStartListener = null;
		private Object mOnStopListener = null;
		private Object mOnSetVolumeListener = null;
		private Object mOnGetVolumeListener = null;
		private Object mOnPlaySoundListener = null;
		private Object mOnIsPlayingListener = null;
		private Object mOnReplaceTextListener = null;
		private Object mOnPlayVoiceIDsListener = null;
		private Object mOnModifyVoiceIDsListener = null;
		
		/**
		 * Returns the mask from the last setListenerStatus call, not one computed from the current
		 * slots.
		 */
		protected int getListenerStatus()
		{
			return mListenerStatus;
		}
		
		public HPVoiceGetVolumeInterface getOnGetVolumeListener()
		{
			return (HPVoiceGetVolumeInterface) mOnGetVolumeListener;
		}
		
		public HPVoiceIsPlayingInterface getOnIsPlayingListener()
		{
			return (HPVoiceIsPlayingInterface) mOnIsPlayingListener;
		}
		
		public HPModifyVoiceIDsInterface getOnModifyVoiceIDsListener()
		{
			return (HPModifyVoiceIDsInterface) mOnModifyVoiceIDsListener;
		}
		
		public HPVoicePlaySoundInterface getOnPlaySoundListener()
		{
			return (HPVoicePlaySoundInterface) mOnPlaySoundListener;
		}
		
		public HPPlayVoiceIDsInterface getOnPlayVoiceIDsListener()
		{
			return (HPPlayVoiceIDsInterface) mOnPlayVoiceIDsListener;
		}
		
		public HPReplaceTextInterface getOnReplaceTextListener()
		{
			return (HPReplaceTextInterface) mOnReplaceTextListener;
		}
		
		public HPVoiceSetVolumeInterface getOnSetVolumeListener()
		{
			return (HPVoiceSetVolumeInterface) mOnSetVolumeListener;
		}
		
		public HPVoiceStartInterface getOnStartListener()
		{
			return (HPVoiceStartInterface) mOnStartListener;
		}
		
		public HPVoiceStopInterface getOnStopListener()
		{
			return (HPVoiceStopInterface) mOnStopListener;
		}
		
		/**
		 * Starts from zero on each call so a slot cleared to null loses its bit. For example, with
		 * only start and stop set the mask is 1|2 = 3; adding the ModifyVoiceIDs callback gives
		 * 3|256 = 259.
		 */
		protected void setListenerStatus()
		{
			mListenerStatus = 0;
			
			if (mOnStartListener != null)
				mListenerStatus |= 1;
			
			if (mOnStopListener != null)
				mListenerStatus |= 2;
			
			if (mOnSetVolumeListener != null)
				mListenerStatus |= 4;
			
			if (mOnGetVolumeListener != null)
				mListenerStatus |= 8;
			
			if (mOnPlaySoundListener != null)
				mListenerStatus |= 16;
			
			if (mOnIsPlayingListener != null)
				mListenerStatus |= 32;
			
			if (mOnReplaceTextListener != null)
				mListenerStatus |= 64;
			
			if (mOnPlayVoiceIDsListener != null)
				mListenerStatus |= 128;
			
			if (mOnModifyVoiceIDsListener != null)
				mListenerStatus |= 256;
		}
		
		/**
		 * Like every setter here it only stores the reference; the status mask changes only when
		 * setListenerStatus runs again.
		 */
		public void setOnGetVolumeListener(
				HPVoiceGetVolumeInterface onGetVolumeListener)
		{
			mOnGetVolumeListener = onGetVolumeListener;
		}
		
		public void setOnIsPlayingListener(
				HPVoiceIsPlayingInterface onIsPlayingListener)
		{
			mOnIsPlayingListener = onIsPlayingListener;
		}
		
		public void setOnModifyVoiceIDsListener(
				HPModifyVoiceIDsInterface onModifyVoiceIDsListener)
		{
			mOnModifyVoiceIDsListener = onModifyVoiceIDsListener;
		}
		
		public void setOnPlaySoundListener(
				HPVoicePlaySoundInterface onPlaySoundListener)
		{
			mOnPlaySoundListener = onPlaySoundListener;
		}
		
		public void setOnPlayVoiceIDsListener(
				HPPlayVoiceIDsInterface onPlayVoiceIDsListener)
		{
			mOnPlayVoiceIDsListener = onPlayVoiceIDsListener;
		}
		
		public void setOnReplaceTextListener(
				HPReplaceTextInterface onReplaceTextListener)
		{
			mOnReplaceTextListener = onReplaceTextListener;
		}
		
		public void setOnSetVolumeListener(
				HPVoiceSetVolumeInterface onSetVolumeListener)
		{
			mOnSetVolumeListener = onSetVolumeListener;
		}
		
		public void setOnStartListener(HPVoiceStartInterface onStartListener)
		{
			mOnStartListener = onStartListener;
		}
		
		public void setOnStopListener(HPVoiceStopInterface onStopListener)
		{
			mOnStopListener = onStopListener;
		}
	}
	
	/**
	 * Handed whole to the native get and set calls; the two short fields and six int fields carry
	 * no Java-side validation.
	 */
	public static class HPVoiceSysSettings
	{
		public short iTTSVolume;
		public short iTTSSpeed;
		public int lTTSBufferBytes;
		public int ulTTSHeapSize;
		public int ulTTSCacheBlockIndexSize;
		public int ulDelayTime;
		public int uiFrontEmptyData;
		public int uiBackEmptyData;
	}
	
	/**
	 * Every constant passes the same base value, so the ids differ only by ordinal position.
	 */
	public static enum HPWaveId
	{
		WAVE_ID_MISC_SPEED_10(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_SPEED_20(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_SPEED_30(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_250(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_251(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_252(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_253(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_254(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_255(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_256(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_257(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_258(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_259(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_260(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_261(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_262(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_263(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_264(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1001(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1002(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1003(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1004(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1005(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1006(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1007(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1008(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1009(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1010(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1011(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1012(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1013(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1014(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1015(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1016(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1017(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1018(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1019(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1020(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1021(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1022(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1023(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1024(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1025(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1026(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1027(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1028(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1029(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_NO1030(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_FERRY_ROUTECALC(HPOSALDefine.HPOSALWaveId.WAVE_ID_END
				.id),
		WAVE_ID_MISC_FERRY_REROUTE(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_GPS(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_LOC_ROAD_LEFT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END
				.id),
		WAVE_ID_MISC_LOC_ROAD_RIGHT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END
				.id),
		WAVE_ID_MISC_ADDCCAMERA(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_ENTER(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_AHEAD(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_GO(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_TO(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DIR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SECTION(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SLOW(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_JAM(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_CLOSE(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_CLEAR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_SAFETY(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DETOUR(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_EVENT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_DISCONNECTED(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_TMC_ANOMALY(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_GD_MANUALLYPROMPT(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id),
		WAVE_ID_MISC_HC_END(HPOSALDefine.HPOSALWaveId.WAVE_ID_END.id);
		
		/**
		 * Package-private and final, set once in the constructor.
		 */
		final int id;
		
		// Ids continue after the last id of HPOSALWaveId
		HPWaveId(int value)
		{
			// ordinal() is zero-based, so WAVE_ID_MISC_SPEED_10 gets WAVE_ID_END.id + 0 and
			// WAVE_ID_MISC_SPEED_30 gets WAVE_ID_END.id + 2. Inserting or reordering constants
			// shifts the id of every constant after that point.
			this.id = ordinal() + value;
		}
	}
}

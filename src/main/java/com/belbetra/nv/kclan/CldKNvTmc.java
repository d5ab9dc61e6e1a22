/*
 * Connects the navigation engine's TMC settings and map layer to KtmcManager's traffic events and
 * road statuses, keeping shared state in one lazily created instance. init configures servers and
 * online parameters. startTask then runs a one-second Timer task that tracks network state, calls
 * update(false) every 300 ticks and reports long failure runs. Results come back through
 * CldKtmcListener.OnUpdateResult into updateResultDealWith, which sets the public static success
 * flags and counters that the timer reads. Route queries fetch events and road statuses and trim
 * them to the stretch between the current position and the destination, using guidance distances.
 * Road statuses are converted to Type 10000 events, duplicates are removed, and the result is
 * sorted by distance.
 */
package com.belbetra.nv.kclan;

import com.belbetra.kclan.env.CldKclanEnv;
import com.belbetra.kclan.env.CldSvrAddrCfg;
import com.belbetra.kclan.ktmc.CldEventDesc;
import com.belbetra.kclan.ktmc.CldEventDetail;
import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.kclan.ktmc.CldKtmcInitParam;
import com.belbetra.kclan.ktmc.CldRoadStatus;
import com.belbetra.kclan.ktmc.CldRoadUID;
import com.belbetra.kclan.ktmc.ICldKtmcListener;
import com.belbetra.kclan.ktmc.KtmcManager;
import com.belbetra.log.CldLog;
import com.belbetra.nv.auth.AuthUtil;
import com.belbetra.nv.env.CldNvBaseEnv;
import com.belbetra.nv.route.CldRoute;
import com.belbetra.nv.setting.CldKclanSetting;
import com.belbetra.ols.env.config.CldKConfigAPI;

import hmi.mapctrls.HPMapView;
import hmi.packages.HPCommonAPI;
import hmi.packages.HPDefine;
import hmi.packages.HPGuidanceAPI;
import hmi.packages.HPKintrAPI;
import hmi.packages.HPSysEnv;
import hmi.packages.HPTMCAPI;
import hmi.packages.HPVoiceAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * description:    K+层u图tmc相关设置及使用接口
 */
public class CldKNvTmc {

	/**
	 * Created on the first getInstance call and reused by every later call, including calls from
	 * the inner listener and the timer task.
	 */
	private static CldKNvTmc	instance;
	/**
	 * Client callbacks for network, update and data-change events. setKNvTmcListener assigns it
	 * only for a non-null argument, so passing null keeps the previous listener here.
	 */
	private ICldKNvTmcListener	listener;
	// 上次更新时间
	private long				lastUpdateTime			= 0;
	/**
	 * Highest Status below 4 among the road statuses that the last getRouteRc call kept. It is -1
	 * when none were kept, and getRouteStatus reads it.
	 */
	private int					routeRcStatus			= -1;
	/**
	 * Number of events kept by the last successful getRouteEvent query. It is reset to 0 at the
	 * start of each call.
	 */
	private int					routeEventCount			= 0;
	/**
	 * Network state seen on the previous timer tick. It starts false, so the first connected tick
	 * counts as a recovery: it notifies the listener, updates and resets the counters.
	 */
	private boolean				isNetConnected;
	/**
	 * Timer tick counter that starts at 1. update(false) runs whenever it is a multiple of 300. It
	 * is reset to 1 on network recovery and when the first update fails.
	 */
	public static long			tickCount				= 1;
	/**
	 * Failure counter that starts at 1. It grows by one per tick while offline or while the last
	 * Property 2 update failed, and checkUpdateFailed reports at 180. It is reset to 1 on any
	 * successful update or on network recovery.
	 */
	public static int			tmcFailCount			= 1;
	/**
	 * Non-null only between startTask and stopTask, which stops startTask from scheduling a second
	 * task.
	 */
	private Timer				timer					= null;
	/**
	 * Cleared by the first updateResultDealWith call, so the onUpdateUTmc callbacks fire at most
	 * once per instance.
	 */
	private boolean				isFirstUpdate			= true;
	public static int			tmcCounter				= 0;
	/**
	 * Result of the last update whose Property is not 2. isUtmcUpdateOk holds the result for
	 * Property 2, and only that flag drives the timer's failure counting.
	 */
	public static boolean		isUpdateOk				= true;
	public static boolean		isUtmcUpdateOk			= true;

	// 最近一次播报时的路况状态
	public KTMCWgtSwhStatus		wgtSwhStatus			= KTMCWgtSwhStatus.STATUSUPD;
	public static boolean		isTestMode				= false;

	/**
	 * 描述： 事件详情获取回调
	 */
	public interface IKtmcEvDetailListener {

		/**
		 * Called from the worker thread started by getEventDetail, with KtmcManager's return code
		 * and the detail object it filled.
		 */
		public void onGetResult(int result, CldEventDetail detail);
	}

	/**
	 * 枚举： 路况状态
	 */
	public enum KTMCWgtSwhStatus {
		/**
		 * valueof turns the integers that getRouteStatus returns back into constants; for example,
		 * 4 maps to STATUSNON and 0 maps to STATUSGRY.
		 */
		STATUSUPD(-3),
		STATUSOFF(-2),
		STATUSNOT(-1),
		STATUSNON(4),
		STATUSYEL(1),
		STATUSRED(2),
		STATUSGRY(0),
		STATUSDGY(3),
		STATUSNO(-5);

		private int code;

		private KTMCWgtSwhStatus(int code) {
			this.code = code;
		}

		public int getStatus() {
			return code;
		}

		/**
		 * Any code not listed, including -1 and -5, falls back to STATUSOFF, so STATUSNOT and
		 * STATUSNO are never returned from here.
		 */
		public static KTMCWgtSwhStatus valueof(int status) {
			switch (status) {
				case -2:
					return STATUSOFF;
				case 0:
					return STATUSGRY;
				case 1:
					return STATUSYEL;
				case 2:
					return STATUSRED;
				case 3:
					return STATUSDGY;
				case 4:
					return STATUSNON;
				case -3:
					return STATUSUPD;
				default:
					return STATUSOFF;
			}
		}
	}

	/**
	 * 描述： 供外部使用的监听
	 */
	public interface ICldKNvTmcListener {

		/** tmc网络异常 */
		public void onNetStatusExcept();

		/** tmc网络正常 */
		public void onNetStatusNormal();

		/** 更新连续失败 */
		public void onUpdateTmcFailed();

		/** 更新成功 */
		public void onUpdateSucessToUpdateMap();

		/** 首次更新失败 */
		public void onUpdateUTmcFailed();

		/** 首次更新成功 */
		public void onUpdateUTmcSuccess();

		/** 数据发生变化 */
		public void OnTMCDataChanged();
	}

	/**
	 * kclan事件监听实体
	 */
	public static class CldKtmcListener implements ICldKtmcListener {

		/**
		 * 审核结果回调
		 * @param ResultCode
		 * @param SvrStatus
		 */
		public void OnAuditResult(int ResultCode, int SvrStatus) {
			// Audit and detail results are only logged; they don't change this class's state.
			CldLog.logDebugWithTag("tmc", "OnAuditResult, ResultCode : " + ResultCode + ", SvrStatus : " + SvrStatus);
		}

		/**
		 * 获取单个事件详细信息回调
		 * @param ResultCode
		 * @param SvrStatus
		 */
		public void OnGetEventDetailResult(int ResultCode, int SvrStatus) {
			CldLog.logDebugWithTag("tmc", "OnGetEventDetailResult, ResultCode : " + ResultCode + ", SvrStatus : " + SvrStatus);
		}

		/**
		 * 上报事件结果回调
		 * @param ResultCode
		 * @param SvrStatus
		 */
		public void OnReportEventResult(int ResultCode, int SvrStatus) {}

		/**
		 * 更新状态变化回调
		 * @param ResultCode
		 * @param SvrStatus
		 */
		public void OnUpdateStatusChanged(int ResultCode, int SvrStatus) {}

		/**
		 * 事件更新结果
		 * @param ResultCode
		 * @param SvrStatus
		 * @param Property
		 */
		public void OnUpdateResult(int ResultCode, int SvrStatus, int Property) {
			CldLog.logDebugWithTag("tmc", "OnUpdateResult, ResultCode : " + ResultCode + ", SvrStatus : " + SvrStatus + ", Property: " + Property);
			// This is the only KtmcManager callback that feeds results back into the shared
			// counters and flags.
			CldKNvTmc.getInstance().updateResultDealWith(ResultCode, SvrStatus, Property);
		}

		/**
		 * 漫游广播更新结果回调
		 * @param ResultCode
		 * @param SvrStatus
		 */
		public void OnUpdateRoamBroadcastResult(int ResultCode, int SvrStatus) {}

		/**
		 * 事件审核回调
		 * @param result
		 * @param evtInfo
		 */
		public void OnAuditEvent(int result, CldEventInfo evtInfo) {}

		/**
		 * 事件引导回调
		 * @param desc
		 * @param evtInfo
		 */
		public void OnEventGuidance(String desc, CldEventInfo evtInfo) {}

		/**
		 * Set through setCldNvKTmcListener, which ignores null. Of all the callbacks, only
		 * OnTMCDataChanged is passed on to it.
		 */
		private ICldKNvTmcListener	clientListener;

		public void setCldNvKTmcListener(ICldKNvTmcListener clientListener) {
			if (clientListener != null) {
				this.clientListener = clientListener;
			}
		}

		/** 数据变更回调 */
		public void OnTMCDataChanged() {
			CldLog.logDebugWithTag("tmc", "OnTMCDataChanged!!! ");
			if (clientListener != null) {
				clientListener.OnTMCDataChanged();
			}
		}
	}

	/**
	 * 事件比较器，按事件原因的优先级排序
	 */
	public class EventComparator implements Comparator<CldEventInfo> {

		@Override
		public int compare(CldEventInfo arg0, CldEventInfo arg1) {
			if (arg0 == null || arg1 == null) {
				return 0;
			}
			// A lower mapped priority sorts first. For example, reason 8 maps to 1 and reason 2
			// maps to 8, so a reason 8 event is placed before a reason 2 event, and each such
			// ordering is logged.
			if (mapStatusToIcon(arg0.Reason) < mapStatusToIcon(arg1.Reason)) {
				CldLog.logDebugWithTag("rc", arg0.eventDesc.EventDesc + "优先级高于" + arg1.eventDesc.EventDesc);
				return -1;
			} else {
				return 1;
			}
		}
	}

	/**
	 * @Description 事件原因转为排序优先级，数值越小优先级越高
	 * @param reason
	 * @return
	 */
	private int mapStatusToIcon(int reason) {
		int icon;
		// Ranks run from 1 (highest) to 11 for the listed reasons. Any other reason gets 12 and
		// sorts last; for example, 8→1, 7→2, 3→3, 15→4 and 1→5.
		switch (reason) {
			case 8:
				icon = 1;
				break;
			case 7:
				icon = 2;
				break;
			case 1:
				icon = 5;
				break;
			case 3:
				icon = 3;
				break;
			case 11:
				icon = 9;
				break;
			case 6:
				icon = 10;
				break;
			case 5:
				icon = 11;
				break;
			case 15:
				icon = 4;
				break;
			case 13:
				icon = 6;
				break;
			case 14:
				icon = 7;
				break;
			case 2:
				icon = 8;
				break;
			default:
				icon = 12;
		}
		return icon;
	}

	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private CldKNvTmc() {}

	/**
	 * 
	 * @return CldKNvTmc 实例
	 */
	public static CldKNvTmc getInstance() {
		if (instance == null) {
			instance = new CldKNvTmc();
		}
		return instance;
	}

	/**
	 * 作用：设置监听器
	 */
	public void setKNvTmcListener(ICldKNvTmcListener listener) {
		// A new CldKtmcListener is installed in KtmcManager on every call. With null, the field
		// keeps its old client, but the new bridge has no client, so OnTMCDataChanged is no longer
		// passed on. Both paths then reset the icon style to 0, with the count taken from
		// CldKNvClanBase.
		if (listener != null) {
			this.listener = listener;
			CldKtmcListener ktmcListener = new CldKtmcListener();
			ktmcListener.setCldNvKTmcListener(listener);
			KtmcManager.getInstance().setListener2(ktmcListener);
		} else {
			CldKtmcListener ktmcListener = new CldKtmcListener();
			KtmcManager.getInstance().setListener2(ktmcListener);
		}
		setIconDisplay(0, CldKNvClanBase.getInstance().getTMCIconNums());
	}

	/**
	 * 初始化TMC
	 */
	public void init() {
		// FilterTruckEvt is set to 1 before init2. Server addresses and online parameters are
		// applied only after KtmcManager is initialised.
		CldKtmcInitParam initParam = new CldKtmcInitParam();
		initParam.FilterTruckEvt = 1;
		KtmcManager.getInstance().init2(initParam);

		setSvrAddr(CldKConfigAPI.getInstance().getSvrDomain(14), CldKConfigAPI.getInstance().getSvrDomain(10),
				CldKConfigAPI.getInstance().getSvrDomain(15));
		int ktmcPosIntevalS = CldKConfigAPI.getInstance().getSvrRate(0);
		// Points per package equal the report window divided by the GPS interval; for example,
		// rates of 5 and 60 give 12 points. A zero interval makes this integer division throw
		// ArithmeticException. Both values are narrowed to short.
		int ktmcPosCount = CldKConfigAPI.getInstance().getSvrRate(1) / ktmcPosIntevalS;
		HPCommonAPI.HPOnlineUppositionParams params = new HPCommonAPI.HPOnlineUppositionParams();
		params.setGpsTimeIntervalS((short) ktmcPosIntevalS);
		params.setGpsPackagePoints((short) ktmcPosCount);
		// The GPS upload settings go in as online parameter id 9. The id-13 call below is given a
		// long result holding 30.
		CldNvBaseEnv.getHpSysEnv().getCommonAPI().setOnlineParams(9, params);

		// 设置tmc网络超时时间
		HPKintrAPI.setTMCTimeOut(120 * 1);
		HPDefine.HPLongResult num = new HPDefine.HPLongResult();
		num.setData(30);
		CldNvBaseEnv.getHpSysEnv().getCommonAPI().setOnlineParams(13, num);

		// 初始化路况设置
		CldKclanSetting.init();
	}

	/** 注销TMC */
	public void unInit() {
		// Releases only KtmcManager; the timer started by startTask keeps running until stopTask
		// is called.
		KtmcManager.getInstance().uninit2();
	}

	/**
	 * 开启或关闭tmc
	 * @param enable
	 */
	public void enableTmc(boolean enable) {
		// Reads the current user settings and writes them back with only blClosed changed, so the
		// other user fields keep their values.
		boolean blClosed = !enable;
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCUserSettings ustSetts = new HPTMCAPI.HPTMCUserSettings();
		tmcapi.getUserSettings(ustSetts);
		ustSetts.blClosed = blClosed;
		tmcapi.setUserSettings(ustSetts);
	}

	/**
	 * 作用：设置服务器地址
	 */
	public void setSvrAddr(String cloudSvrAddr, String positionSvrAddr, String ktmcSvrAddr) {
		// The three arguments fill the cloud, position and RTI servers. The statistics server
		// always comes from config domain 18, whatever the arguments are.
		CldSvrAddrCfg svrAddrCfg = new CldSvrAddrCfg();
		svrAddrCfg.mKCloudSvr = cloudSvrAddr;
		svrAddrCfg.mKPositionSvr = positionSvrAddr;
		svrAddrCfg.mKRTISvr = ktmcSvrAddr;
		svrAddrCfg.mStatisticSvr = CldKConfigAPI.getInstance().getSvrDomain(18);
		CldKclanEnv.getInstanc().SetSvrAddr(svrAddrCfg);
		CldLog.logVerboseNoTag("svrAddrCfg.mKCloudSvr:" + svrAddrCfg.mKCloudSvr);
		CldLog.logVerboseNoTag("svrAddrCfg.mKPositionSvr:" + svrAddrCfg.mKPositionSvr);
		CldLog.logVerboseNoTag("svrAddrCfg.mKRTISvr:" + svrAddrCfg.mKRTISvr);
		CldLog.logVerboseNoTag("svrAddrCfg.mStatisticSvr:" + svrAddrCfg.mStatisticSvr);
	}

	/***
	 * @note 获取K层路况描述文案
	 * @param status CldRoadStatus 中Status 字段
	 * @return 文案描述
	 */
	public String getRcDescByStatus(int status) {
		// Status 1, 2 and 3 get their own text. Any other value, including 0 and 4, uses the same
		// text as status 1.
		String descStr = "车多缓行";
		switch (status) {
			case 1:// 车多缓行
				descStr = "车多缓行";
				break;
			case 2:// 车多拥堵
				descStr = "车多拥堵";
				break;
			case 3:// 道路封闭
				descStr = "道路封闭";
				break;
			default:
				descStr = "车多缓行";
				break;
		}

		return descStr;
	}

	/**
	 * @Description C版路况转为u图能识别的事件原因
	 * @param status
	 * @return
	 */
	public int getRcReasonByStatus(int status) {
		// Status 3 gives reason 8 and every other status gives 2. These rank 1 and 8 in
		// mapStatusToIcon, so closures sort ahead of congestion.
		int reason;
		switch (status) {
			case 3:
				reason = 8;
				break;
			default:
				reason = 2;
				break;
		}
		return reason;
	}

	/**
	 * @Description 设置tmc的图标的显示样式及个数
	 * @param type
	 * @param nums
	 */
	private void setIconDisplay(int type, int nums) {
		// Both values are narrowed to byte, so a count above 127 wraps; for example, 200 becomes
		// -56.
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCSysSettings sysSttings = new HPTMCAPI.HPTMCSysSettings();
		tmcapi.getSysSettings(sysSttings);
		sysSttings.iconViewType = (byte) type;
		sysSttings.numOfIcons = (byte) nums;
		tmcapi.setSysSettings(sysSttings);
	}

	/**
	 * @Description 设置漫游更新间隔，固定为0
	 * @param openTmc
	 */
	private void setRoamUpdateInterval(boolean openTmc) {
		// The argument is not read: open and close both store an updateRoamIntervalS of 0.
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCUserSettings ustSetts = new HPTMCAPI.HPTMCUserSettings();
		tmcapi.getUserSettings(ustSetts);
		ustSetts.updateRoamIntervalS = 0;
		tmcapi.setUserSettings(ustSetts);
	}

	/**
	 * @Description 设置路线tmc请求间隔：开启时5分钟，关闭时15分钟
	 * @param isOpen
	 */
	private void setRouteUpdateInterval(boolean isOpen) {
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCUserSettings ustSetts = new HPTMCAPI.HPTMCUserSettings();
		tmcapi.getUserSettings(ustSetts);
		// Gives 300 seconds when open and 900 when closed; both fit in a short.
		ustSetts.updateRouteIntervalS = (short) (isOpen ? 5 * 60 : 15 * 60);
		tmcapi.setUserSettings(ustSetts);
	}

	/**
	 * 更新路况事件，isImm为true时立即更新，否则距上次更新超过10秒才更新
	 * @param isImm
	 */
	public void update(boolean isImm) {
		// Runs only when the rc event setting is open and KClan update mode is on; otherwise the
		// call does nothing.
		if (CldKclanSetting.isRcEventOpen() && CldKNvClanBase.getInstance().isKClanUpdateMode()) {
			long curtime = System.currentTimeMillis();
			// This is a throttle unless isImm is set. With a last update at 1000 ms, a call at
			// 9000 ms is skipped, and one at 12000 ms goes through. Math.abs also lets a clock
			// that moved backwards by more than 10 s through.
			if (isImm || Math.abs(curtime - lastUpdateTime) > 10000L) {
				lastUpdateTime = curtime;
				// The timestamp is recorded before the map view check, so a call with no map view
				// still uses up the 10-second window.
				HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
				if (hpMapView != null) {
					int scale = hpMapView.getScaleIndex();
					int value = hpMapView.getScaleValue(scale);
					int nRet = -1;
					nRet = KtmcManager.getInstance().update2(2, 1, 0, value);
					CldLog.logInfo("tmc", "CldKtmc.update ret:" + nRet);
				}
			}
		}
	}

	/**
	 * 更新结果处理
	 * @param ResultCode
	 * @param SvrStatus
	 * @param Property
	 */
	public void updateResultDealWith(int ResultCode, int SvrStatus, int Property) {
		// 记录本次更新是否成功
		if (Property == 2) {
			// Property 2 results and all other results keep separate success flags; a ResultCode
			// of 0 means success.
			isUtmcUpdateOk = ResultCode == 0 ? true : false;
		} else {
			isUpdateOk = ResultCode == 0 ? true : false;
		}

		// 更新成功通知外部
		if (ResultCode == 0) {
			if (listener != null) {
				listener.onUpdateSucessToUpdateMap();
			}
			// The flag for this Property was just set true, so a success always brings a raised
			// failure count back to 1.
			if (CldKNvTmc.isUtmcUpdateOk || CldKNvTmc.isUpdateOk) {
				if (CldKNvTmc.tmcFailCount > 1) {
					CldKNvTmc.tmcFailCount = 1; // 重置失败计数
				}
			}
		}

		// 首次更新结果回调
		if (isFirstUpdate) {
			// The flag is cleared before the callbacks run, so only the first result ever reaches
			// onUpdateUTmcFailed or onUpdateUTmcSuccess. A failure also resets both counters.
			isFirstUpdate = false;
			if (ResultCode != 0) {
				tickCount = 1;
				tmcFailCount = 1;
				if (listener != null) {
					listener.onUpdateUTmcFailed();
				}
			} else {
				if (listener != null && CldKclanSetting.isRcEventOpen()) {
					listener.onUpdateUTmcSuccess();
				}
			}
		}
	}

	/**
	 * 获取路况更新结果
	 * @return
	 */
	public int getRouteUpdateStatus() {
		return KtmcManager.getInstance().getUpdateStatus2(1);
	}

	/**
	 * @note 获取服务器返回的事件的UID信息
	 * @param tmcEvent
	 * @return UID信息
	 */
	public CldRoadUID[] getUidByEventId(CldEventInfo tmcEvent) {
		// The array is sized by UIDNum and filled with empty objects for KtmcManager to populate.
		// The count written to nNum is not read, so the result always has UIDNum entries. A
		// negative UIDNum throws NegativeArraySizeException.
		CldRoadUID[] uids = new CldRoadUID[tmcEvent.UIDNum];
		Integer nNum = new Integer(0);
		for (int i = 0; i < tmcEvent.UIDNum; i++) {
			uids[i] = new CldRoadUID();
		}
		KtmcManager.getInstance().getEventUID2(tmcEvent.eventDesc.EventID, uids, nNum);
		return uids;
	}

	/***
	 * @note 获取K层路况（最多100条）
	 * @return 数组，包含路段信息
	 */
	public List<CldRoadStatus> getRouteRc() {
		List<CldRoadStatus> rcList = new ArrayList<CldRoadStatus>();
		int size = KtmcManager.getInstance().getRoadStatusCount2();
		if (size >= 100)
			size = 100;
		// Reset before the query, so an empty or failed query leaves getRouteStatus reporting no
		// status.
		routeRcStatus = -1;
		if (size > 0) {
			Integer nNum = new Integer(0);
			CldRoadStatus[] rcs = new CldRoadStatus[size];
			for (int i = 0; i < size; i++) {
				rcs[i] = new CldRoadStatus();
			}
			// A return of 0 means success, and only the first nNum entries are read.
			if (KtmcManager.getInstance().getAllRoadStatus2(rcs, nNum) == 0) {
				if (nNum.intValue() > 0 && rcs != null) {
					int cnt = nNum.intValue();
					HPSysEnv mHPSysEnv = CldNvBaseEnv.getHpSysEnv();
					int hasPassed = getPassedDistance(mHPSysEnv); // 距离起点距离
					int remanDistance = getRemainDistance(mHPSysEnv); // 距离终点
					CldRoadStatus temp;
					for (int i = 0; i < cnt; i++) {
						temp = rcs[i];
						if (temp == null)
							continue;
						// Distance is measured from the route start; subtracting the distance
						// already driven gives the distance ahead of the car, clamped at 0 when
						// the segment starts behind it.
						double inter = clampedDifference(temp.Distance, hasPassed);
						// 起点已驶过的路段只保留剩余长度
						if (inter == 0 && temp.Length > 0) {
							int len = clampedDifference(temp.Distance + temp.Length, hasPassed);
							temp.Length = len;
						}
						// 排除已驶过或超出终点的路段
						if (inter <= 0 && temp.Length <= 0) {
							continue;
						} else if (inter > remanDistance) {
							continue;
						} else {
							// 相对当前位置的距离
							temp.Distance = (int) inter;
							rcList.add(temp);
						}
						// Only kept segments reach this line, because the skipped ones continue
						// above. Status 4 and higher is ignored, so statuses 1 and 3 leave 3.
						if (temp.Status < 4 && temp.Status > routeRcStatus) {
							routeRcStatus = temp.Status;
						}
					}
				}
			}
			return rcList;
		} else {
			return rcList;
		}
	}

	/**
	 * @Description 获取路径上的事件（最多30条）
	 * @return
	 */
	public List<CldEventInfo> getRouteEvent() {
		// Capped at 30 entries. routeEventCount is reset here, so a failed query leaves it at 0.
		List<CldEventInfo> eventList = new ArrayList<CldEventInfo>();
		int size = KtmcManager.getInstance().getEventCount2(1);
		routeEventCount = 0;
		if (size >= 30)
			size = 30;
		if (size > 0) {
			Integer nNum = new Integer(0);
			CldEventInfo[] infos = new CldEventInfo[size];
			for (int i = 0; i < size; i++) {
				infos[i] = new CldEventInfo();
			}
			if (KtmcManager.getInstance().getAllEventInfos2(1, infos, nNum) == 0) {
				if (nNum.intValue() > 0 && infos != null) {
					int cnt = nNum.intValue();
					HPSysEnv mHPSysEnv = CldNvBaseEnv.getHpSysEnv();
					int hasPassed = getPassedDistance(mHPSysEnv); // 距离起点距离
					int remanDistance = getRemainDistance(mHPSysEnv); // 距离终点
					CldEventInfo temp;
					for (int i = 0; i < cnt; i++) {
						temp = infos[i];
						if (temp == null)
							continue;
						double inter = clampedDifference(temp.Distance, hasPassed);
						// 排除已驶过或超出终点的事件
						if (inter <= 0) {
							continue;
						} else if (inter > remanDistance) {
							continue;
						} else {
							temp.Distance = (int) inter;
							// Only Source 0 events get their description rebuilt by
							// CldKNvClanBase.getRcDescByEvent; other sources keep the server text.
							if (temp.Source == 0) {
								temp.eventDesc.EventDesc = CldKNvClanBase.getInstance().getRcDescByEvent(temp, 1);
							}
							eventList.add(temp);
						}
					}
					routeEventCount = eventList.size();
				}
			}
			return eventList;
		} else {
			return eventList;
		}
	}

	/**
	 * @note 路径规划事件及路况，外部调用的接口
	 * @return 数组，包含事件信息，请根据事件类型 Type 自行分析
	 */
	public CldEventInfo[] getRouteRcEvent() {
		// Returns null when there is no planned route or nothing was found, never an empty array.
		// Otherwise it returns events followed by converted road statuses, re-sorted by Distance
		// ascending.
		List<CldEventInfo> routeAllList = new ArrayList<CldEventInfo>();
		// 是否是路径规划的状态
		if (CldRoute.isPlannedRoute()) {
			// 路线上的事件list
			List<CldEventInfo> routeEventList = getRouteEvent();
			if (routeEventList.size() > 0) {
				routeAllList.addAll(routeEventList);
			}
			// 路线上的路况list
			List<CldRoadStatus> routeRcList = getRouteRc();
			// 将路况转换为事件
			for (int i = 0; i < routeRcList.size(); i++) {
				routeAllList.add(rcConvertEvent(routeRcList.get(i)));
			}
			if (routeAllList.size() > 0) {
				CldEventInfo[] routeArray = new CldEventInfo[routeAllList.size()];
				return CldKNvTmc.getInstance().getDataShorting(CldKNvTmc.getInstance().getArrayByList(routeAllList));
			}
		}
		return null;
	}

	/**
	 * @Description 获取当前路线的事件及合并去重后的路况
	 * @return
	 */
	public CldEventInfo[] getBeHeavyRouteRcEvent() {
		// 路径规划
		List<CldEventInfo> routeEvent = getInstance().getRouteEvent();
		CldLog.logDebugWithTag("rc", "REvent:" + routeEvent.size());
		// 路况
		List<CldRoadStatus> routeRc = getInstance().getRouteRc();
		CldLog.logDebugWithTag("rc", "Rtmc:" + routeRc.size());
		// Adjacent statuses are merged first. Statuses whose RoadUID matches a UID of a Type 1
		// event are then removed. Unlike getRouteRcEvent, there is no planned-route check, and the
		// result is a non-null array sorted by distance, possibly empty.
		List<CldRoadStatus> useRc = getInstance().deleteHeavy(routeRc);
		List<CldRoadStatus> rcList = getInstance().deleteRcByEvent(routeEvent, useRc);
		CldLog.logDebugWithTag("rc", "RtmcDelete:" + rcList.size());
		for (int i = 0; i < rcList.size(); i++) {
			routeEvent.add(getInstance().rcConvertEvent(rcList.get(i)));
		}
		CldEventInfo[] routeArray = getInstance().getArrayByList(routeEvent);
		if (routeArray == null) {
			CldLog.logError("rc", "evtRoute==null");
		} else {
			CldLog.logError("rc", "evtRoute" + routeArray.length);
		}
		// 距离排序
		return getInstance().getDataShorting(routeArray);
	}

	/**
	 * @Description 获取指定道路上的事件及路况（最多6条）
	 * @param roadId
	 * @return
	 */
	public CldEventInfo[] getRcEventByRoadId(int roadId) {
		// Six slots in total: events fill them first, and road statuses only fill what is left.
		// For example, 4 events leave room for at most 2 statuses.
		Integer nNum = new Integer(0);
		CldEventInfo[] infos = new CldEventInfo[6];
		for (int i = 0; i < 6; i++) {
			infos[i] = new CldEventInfo();
		}
		// A failed event query counts as zero events, so up to six road statuses are requested
		// instead.
		int evCount = KtmcManager.getInstance().getRDEvents2(roadId, infos, nNum) == 0 ? nNum.intValue() : 0;
		List<CldEventInfo> eventList = new ArrayList<CldEventInfo>();
		for (int i = 0; i < evCount; i++) {
			eventList.add(infos[i]);
		}
		// 事件不足6条时用路况补足
		if (evCount < 6) {
			Integer rcNum = new Integer(0);
			CldRoadStatus[] rcs = new CldRoadStatus[6 - evCount];
			for (int i = 0; i < rcs.length; i++) {
				rcs[i] = new CldRoadStatus();
			}
			if (KtmcManager.getInstance().getRDStatus2(roadId, rcs, rcNum) == 0 && rcNum.intValue() > 0) {
				List<CldRoadStatus> rcList = new ArrayList<CldRoadStatus>();
				for (int i = 0; i < rcNum.intValue(); i++) {
					rcList.add(rcs[i]);
				}
				// Statuses that match a Type 1 event's UIDs are dropped, so fewer than the free
				// slots may be added. The final array keeps query order and is not sorted by
				// distance.
				List<CldRoadStatus> useRc = getInstance().deleteRcByEvent(eventList, rcList);
				int size = useRc.size();
				for (int i = 0; i < size; i++) {
					CldEventInfo evInfo = getInstance().rcConvertEvent(useRc.get(i));
					if (evInfo != null) {
						eventList.add(evInfo);
					}
				}
			}
		}
		return getArrayByList(eventList);
	}

	/**
	 * @Description 获取当前路线上的路况状态（用于更新tmc按钮图标）
	 * @return
	 */
	public int getRouteStatus() {
		// Built from the state left by the latest getRouteRc and getRouteEvent calls, so those
		// need to run first. With no status and 2 events it returns 0; with neither it returns 4;
		// with status 2 it returns 2.
		int curRc = routeRcStatus;
		// 无路况状态
		if (routeRcStatus == -1) {
			curRc = 4;
		}
		// 无路况但有事件
		if (4 == curRc && routeEventCount > 0) {
			curRc = 0;
		}
		return curRc;
	}

	/**
	 * @Description 获取本次路况逐路段个数
	 * @return
	 */
	public int getRoadStatusDepth() {
		return KtmcManager.getInstance().getRoadStatusDepth2();
	}

	/**
	 * @param eventId
	 * @param listener
	 * @Description 获取事件详细描述
	 */
	public void getEventDetail(final long eventId, final IKtmcEvDetailListener listener) {
		// Each call starts a new thread, and the listener runs on that thread, not on the
		// caller's.
		new Thread(new Runnable() {

			public void run() {
				CldEventDetail detail = new CldEventDetail();
				int result = KtmcManager.getInstance().getEventDetail2(eventId, detail);
				if (listener != null) {
					listener.onGetResult(result, detail);
				}
			}
		}).start();
	}

	/**
	 * 作用：路况状态变化时播报
	 * @param vcText :播报文本
	 * @param texIndex
	 * @param iType
	 * @param status :当前路况状态
	 */
	public void playRcStatusVoice(String vcText, int texIndex, int iType, KTMCWgtSwhStatus status) {
		// 正在播报或路况关闭时只记录状态；否则状态变化时播报并记录
		if (CldNvBaseEnv.getHpSysEnv().getVoiceAPI().isPlaying()
				|| !CldKclanSetting.isRcEventOpen()) {
			wgtSwhStatus = status;
			return;
		}
		// Only a change from the last recorded status is announced, in play mode 13.
		if (status != wgtSwhStatus) {
			String[] vcTextArr = new String[] {
					vcText
			};
			playTtsVoices(vcTextArr, 1, 13);
			wgtSwhStatus = status;
		}
		return;

	}

	/**
	 * num must not exceed vcText.length. Each id is marked as UTF text before the whole batch is
	 * handed to play.
	 */
	private void playTtsVoices(String[] vcText, int num, int playMode) {
		HPSysEnv mHPSysEnv = CldNvBaseEnv.getHpSysEnv();
		HPVoiceAPI voiceapi = mHPSysEnv.getVoiceAPI();
		HPVoiceAPI.HPVoiceId[] vIds = new HPVoiceAPI.HPVoiceId[num];

		for (int i = 0; i < vIds.length; i++) {
			vIds[i] = new HPVoiceAPI.HPVoiceId();
			vIds[i].blUText = true;
			vIds[i].setText(vcText[i]);
		}
		voiceapi.play(vIds, num, playMode);
	}

	/**
	 * 设置是否播报tmc语音
	 * @param blTmc
	 */
	public void setIsPlayTmcVoice(boolean blTmc) {
		// Read-modify-write, so only the blTmc flag of the guidance voice settings changes.
		HPGuidanceAPI guidanceAPI = CldNvBaseEnv.getHpSysEnv().getGuidanceAPI();
		HPGuidanceAPI.HPGDVoiceSettings vsettings = new HPGuidanceAPI.HPGDVoiceSettings();
		guidanceAPI.getVoiceSettings(vsettings);
		vsettings.blTmc = blTmc;
		guidanceAPI.setVoiceSettings(vsettings);
	}

	/**
	 * tmc数据缓存清除
	 */
	public void clearTmcCache() {
		CldNvBaseEnv.getHpSysEnv().getCommonAPI()
				.setOnlineParams(4,
						null);
		CldLog.logWarn("tmc", "clear TmcCache !!!");
	}

	/**
	 * @Description 合并相邻且首尾相接的同名路况
	 * @param rcList
	 * @return
	 */
	public List<CldRoadStatus> deleteHeavy(List<CldRoadStatus> rcList) {
		// Works on the given list and returns it. After a merge, i-- makes the merged segment
		// compare again with its new neighbour. Three chained segments of 100, 200 and 50 become
		// one of 350, ending at the third segment's End.
		if (rcList.size() > 1) {
			CldRoadStatus roadStatusO = null;
			CldRoadStatus roadStatusN = null;
			for (int i = 0; i < rcList.size(); i++) {
				roadStatusO = (CldRoadStatus) rcList.get(i);
				// 后面无可判断，终止
				if (i + 1 < rcList.size()) {
					roadStatusN = (CldRoadStatus) rcList.get(i + 1);
				} else {
					break;
				}
				// This dereferences the first segment's RoadName, StartDesc, EndDesc and
				// GuideDesc, so these must be non-null. End and Start must match by both getX() and
				// getY().
				if (roadStatusO.RoadName.equals(roadStatusN.RoadName)
						&& roadStatusO.StartDesc.equals(roadStatusN.StartDesc)
						&& roadStatusO.EndDesc.equals(roadStatusN.EndDesc)
						&& roadStatusO.GuideDesc.equals(roadStatusN.GuideDesc)
						&& roadStatusO.End.getX() == roadStatusN.Start.getX()
						&& roadStatusO.End.getY() == roadStatusN.Start.getY()) {
					// 本段终点与下段起点相同，合并长度
					roadStatusO.Length = roadStatusO.Length
							+ roadStatusN.Length;
					roadStatusO.End = roadStatusN.End;
					rcList.set(i, roadStatusO);
					rcList.remove(roadStatusN);
					i--;
				}
			}
		}
		return rcList;
	}

	/**
	 * @Description 删除与事件相同的路况
	 * @param evList
	 * @param rcList
	 * @return
	 */
	public List<CldRoadStatus> deleteRcByEvent(List<CldEventInfo> evList, List<CldRoadStatus> rcList) {
		// Removes from rcList itself and returns it. Only Type 1 events are expanded into UIDs,
		// with one KtmcManager query per event. k-- keeps the index on the element that slid into
		// the removed slot.
		if (evList.size() > 0) {
			for (int i = 0; i < evList.size(); i++) {
				CldEventInfo tempEv = evList.get(i);
				if (1 == tempEv.Type) {
					CldRoadUID[] roadUIDS = getUidByEventId(tempEv);
					for (int j = 0; j < roadUIDS.length; j++) {
						CldRoadUID tempUid = roadUIDS[j];
						for (int k = 0; k < rcList.size(); k++) {
							CldRoadStatus tempRc = rcList.get(k);
							if (tempRc.RoadUID == tempUid.mUID) {
								rcList.remove(k);
								k--;
							}
						}
					}
				}
			}
		}
		return rcList;
	}

	/**
	 * @Description 泛型转数组
	 * @param eventList
	 * @return
	 */
	public CldEventInfo[] getArrayByList(List<CldEventInfo> eventList) {
		// Copies references in list order; an empty list gives an empty array, never null.
		CldEventInfo[] routeArray = new CldEventInfo[eventList.size()];
		for (int index = 0; index < eventList.size(); index++) {
			CldEventInfo mInfo = eventList.get(index);
			routeArray[index] = mInfo;
		}
		return routeArray;
	}

	/**
	 * @param array
	 * @return
	 * @Description 事件根据距离远近重新排序
	 */
	public CldEventInfo[] getDataShorting(CldEventInfo[] array) {
		// Sorts the given array in place by Distance, nearest first, and returns the same array. A
		// null element compares equal to anything.
		if (null != array && array.length > 0) {
			Arrays.sort(array, new Comparator<CldEventInfo>() {

				public int compare(CldEventInfo arg0, CldEventInfo arg1) {
					if (arg0 == null || arg1 == null) {
						return 0;
					}
					return arg0.Distance - arg1.Distance;
				}
			});
		}
		return array;
	}

	/**
	 * When TMC is open, both icon flags follow the rc event setting; when it is closed, both are
	 * off. The route interval becomes 300 or 900 s and the roam interval 0, with each setter doing
	 * its own read-modify-write.
	 */
	public void openOrCloseKtmcByConditions(boolean openTmc) {
		enableTmc(openTmc);
		if (openTmc) {
			setBlDisplayREIcon(CldKclanSetting.isRcEventOpen());
			setEIconDisplayLocation(CldKclanSetting.isRcEventOpen());
		} else {
			setEIconDisplayLocation(false);
			setBlDisplayREIcon(false);
		}
		setRouteUpdateInterval(openTmc);
		setRoamUpdateInterval(openTmc);

	}

	/**
	 * Changes only blDisplayEIcon, keeping the other user settings as read.
	 */
	public void setEIconDisplayLocation(boolean blDisplay) {
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCUserSettings ustSetts = new HPTMCAPI.HPTMCUserSettings();
		tmcapi.getUserSettings(ustSetts);
		ustSetts.blDisplayEIcon = blDisplay;
		tmcapi.setUserSettings(ustSetts);
	}

	/**
	 * Changes only blDisplayREIcon, keeping the other user settings as read.
	 */
	public void setBlDisplayREIcon(boolean blDisplay) {
		HPTMCAPI tmcapi = CldNvBaseEnv.getHpSysEnv().getTMCAPI();
		HPTMCAPI.HPTMCUserSettings ustSetts = new HPTMCAPI.HPTMCUserSettings();
		tmcapi.getUserSettings(ustSetts);
		ustSetts.blDisplayREIcon = blDisplay;
		tmcapi.setUserSettings(ustSetts);
	}

	/***
	 * @Description K版本的路况转化为事件
	 * @param status
	 * @return
	 */
	public CldEventInfo rcConvertEvent(CldRoadStatus status) {
		// 转换为event对象
		CldEventInfo evInfo = null;
		// A null status gives null, which getRcEventByRoadId checks before adding.
		if (status == null) {
			return evInfo;
		}
		evInfo = new CldEventInfo();
		evInfo.ID = status.RoadUID;
		// Type 10000 marks converted statuses. deleteRcByEvent expands UIDs only for Type 1
		// events, so the CellID stored in UIDNum below is never used as an array size there.
		evInfo.Type = 10000;
		// 无事件类型时由路况状态得出事件原因（8为道路封闭，2为拥堵）
		if (status.EventType == 0) {
			// For example, Status 3 with EventType 0 gives Reason 8, which ranks first in
			// mapStatusToIcon.
			evInfo.Reason = getRcReasonByStatus(status.Status);
		} else {
			evInfo.Reason = status.EventType;
		}
		evInfo.Level = status.Degree;
		evInfo.Direction = 0;
		evInfo.Property = status.Status; // 交通状态
		evInfo.IsOnRoad = 0;
		evInfo.Source = 1;
		evInfo.SubSource = 0;
		evInfo.RefCount = 0;
		evInfo.Start = status.Start;
		evInfo.End = status.End;
		evInfo.StartTime = 0;
		evInfo.Expired = 0;
		evInfo.Length = status.Length;
		evInfo.Distance = (int) status.Distance;
		evInfo.ShapePointNum = 0;
		// UID数目改为CellID
		evInfo.UIDNum = status.CellID;
		// 转化Desc
		CldEventDesc evDesc = new CldEventDesc();
		// EventID reuses RoadUID, matching evInfo.ID. The event description is the status text
		// from getRcDescByStatus.
		evDesc.EventID = status.RoadUID;
		evDesc.Distance = status.Length;
		evDesc.DistDesc = status.CityName; // 城市描述
		evDesc.RoadDesc = status.RoadName;
		evDesc.StartDesc = status.StartDesc;
		evDesc.EndDesc = status.EndDesc;
		evDesc.EventDesc = getRcDescByStatus(status.Status);
		evInfo.eventDesc = evDesc;
		return evInfo;
	}

	/***
	 * @Description 获取点击位置的事件
	 * @param x
	 * @param y
	 * @return
	 */
	public List<CldEventInfo> getClickAreaRC(float x, float y) {
		// Up to 10 event ids are hit-tested. filterEventNo goes in holding the capacity and comes
		// back holding the hit count.
		List<CldEventInfo> eventList = new LinkedList<CldEventInfo>();
		List<CldEventInfo> recEvList = new LinkedList<CldEventInfo>();
		List<CldEventInfo> rcEvList = new LinkedList<CldEventInfo>();
		List<CldEventInfo> ukclanEvList = new LinkedList<CldEventInfo>();
		HPDefine.HPPoint clickeScPoint = new HPDefine.HPPoint();
		clickeScPoint.setXY(x, y);
		HPDefine.HPLongResult[] eventIDS = new HPDefine.HPLongResult[10];
		for (int i = 0; i < eventIDS.length; i++) {
			eventIDS[i] = new HPDefine.HPLongResult();
		}
		HPDefine.HPLongResult filterEventNo = new HPDefine.HPLongResult();
		filterEventNo.setData(eventIDS.length);
		// A non-zero return skips the lookup, and the method returns an empty list.
		int ret = CldNvBaseEnv.getHpSysEnv().getTMCAPI().hittestEvent(clickeScPoint, eventIDS, filterEventNo);
		if (ret == 0) {
			for (int i = 0; i < filterEventNo.getData(); i++) {
				CldEventInfo hitEvent = new CldEventInfo();
				ret = KtmcManager.getInstance().getEventByID2(eventIDS[i].getData(), hitEvent);
				// 按来源和级别分组：级别1的在前，来源为0的在最后
				if (hitEvent.Source == 0) {
					rcEvList.add(hitEvent);
				} else {
					if (1 == hitEvent.Level) {
						recEvList.add(hitEvent);
					} else {
						ukclanEvList.add(hitEvent);
					}
				}
			}
			eventList.addAll(recEvList);
			eventList.addAll(ukclanEvList);
			eventList.addAll(rcEvList);
		}
		sortEvent(eventList);
		return eventList;
	}

	/**
	 * description:事件优先级排序
	 * @param evcInfo
	 * @return
	 */
	public List<CldEventInfo> sortEvent(List<CldEventInfo> evcInfo) {
		// Sorts in place by EventComparator; null is returned unchanged.
		if (evcInfo != null) {
			Collections.sort(evcInfo, new EventComparator());
		}
		return evcInfo;
	}

	/**
	 * 启动每秒一次的网络检测及定时更新任务
	 */
	public void startTask() {
		// The first run is after 2 s and then every second, on the Timer's background thread.
		// While the rc event setting is closed each tick returns at once, so all counters are
		// frozen.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					
					// 总开关不显示
					if (!CldKclanSetting.isRcEventOpen()) {
						return;
					}
					
					// Every offline tick notifies onNetStatusExcept and adds one failure, so
					// failures count seconds offline.
					if (!AuthUtil.isNetworkConnected()) {
						isNetConnected = false;
						if (isNetConnected) {
							CldLog.logDebugWithTag("tmc", "Net is not Connected!");
						}

						if (listener != null) {
							listener.onNetStatusExcept();
						}
						tmcFailCount++;
						checkUpdateFailed();
					} else {
						// On the first connected tick after being offline, including the very
						// first tick, update(false) runs before the counters reset. It is still
						// subject to the 10-second throttle.
						if (!isNetConnected) {
							// 网络恢复提醒
							if (listener != null) {
								listener.onNetStatusNormal();
							}
							update(false);
							// 重置计数及状态
							tickCount = 1;
							tmcFailCount = 1;
							isUtmcUpdateOk = true;
							isUpdateOk = true;
							isNetConnected = true;
							CldLog.logDebugWithTag("tmc", "Net is  Connected!");
						}
						// 更新失败则累加失败计数
						if (!isUtmcUpdateOk) {
							tmcFailCount++;
							checkUpdateFailed();
						}
						// 每300次触发一次更新
						if (tickCount % 300L == 0) {
							update(false);
						}
						tickCount++;
					}
				}
			}, 2000, 1000);
		}
	}

	public void stopTask() {
		// purge then cancel stops future runs. Setting the field to null lets startTask create a
		// new timer later.
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 失败计数达到180时，以及此后每1800次，通知更新失败
	 */
	private void checkUpdateFailed() {
		// This local shadows the timer field. Counts of 180 and 1980 report; 181 to 1979 and
		// anything below 180 do not.
		int timer = tmcFailCount - 180;
		if (timer >= 0 && (tmcFailCount == 180 || timer % 1800 == 0)) {
			CldLog.logDebugWithTag("updateTMCfailTimeCount", String.valueOf(tmcFailCount));
			if (listener != null) {
				listener.onUpdateTmcFailed();
			}
		}
	}

	/**
	 * 已行驶距离
	 * @param env
	 * @return
	 */
	private int getPassedDistance(HPSysEnv env) {
		int hasPassed = 0;
		HPGuidanceAPI mHPGuidanceAPI = env.getGuidanceAPI();
		HPGuidanceAPI.HPGDInfo gdInfo = mHPGuidanceAPI.getInfo(false);
		// Distance driven is total minus remaining, clamped at 0; for example, a total of 10000
		// and 7000 remaining give 3000.
		hasPassed = gdInfo.lTotalDistance - gdInfo.lRemDistance; // 距离起点距离
		if (hasPassed < 0) {
			hasPassed = 0;
		}
		return hasPassed;
	}

	/**
	 * 两数之差，小于0时取0
	 * @param value
	 * @param subtractor
	 * @return
	 */
	private int clampedDifference(int value, int subtractor) {
		// For example, (1000, 1200) gives 0 and (1500, 1200) gives 300.
		int difference = value - subtractor;
		return difference < 0 ? 0 : difference;
	}

	/**
	 * 剩余距离
	 * @param env
	 * @return
	 */
	private int getRemainDistance(HPSysEnv env) {
		int hasEnd = 0;
		HPGuidanceAPI mHPGuidanceAPI = env.getGuidanceAPI();
		HPGuidanceAPI.HPGDInfo gdInfo = mHPGuidanceAPI.getInfo(false);
		// Distance to the destination is clamped at 0. route filters drop anything starting beyond
		// it.
		hasEnd = (int) gdInfo.lRemDistance; // 距终点距离
		if (hasEnd < 0) {
			hasEnd = 0;
		}
		return hasEnd;
	}

	/**
	 * @Description 按当前比例尺本地刷新路况事件
	 */
	public void localUpdate() {
		// Unlike update, there is no KClan update-mode check and no 10-second throttle; only the
		// current scale value is passed.
		if (CldKclanSetting.isRcEventOpen()) {
			HPMapView hpMapView = CldNvBaseEnv.getHpSysEnv().getMapView();
			if (hpMapView != null) {
				int scaleLevel = hpMapView.getScaleValue(hpMapView.getScaleIndex());
				KtmcManager.getInstance().localUpdate2(scaleLevel);
			}
		}
	}
}

/*
 * Relays guidance engine callbacks to the app's handler as messages. Arrival, near-destination,
 * yaw-replan start, success and failure, and guidance updates each post a message through
 * CldModeUtils.getHandler(), while the overspeed, start, cancel and pass-through callbacks do
 * nothing. The three yaw-replan callbacks also call CldGuide.refreshLocation, passing 0 when
 * replanning begins and 1 when it ends either way.
 */
package com.belbetra.navisdk.listener;

import android.os.Message;

import com.belbetra.log.CldLog;
import com.belbetra.mapapi.frame.MessageId;
import com.belbetra.navisdk.utils.CldModeUtils;
import com.belbetra.nv.guide.CldGuide;
import com.belbetra.nv.guide.GuideListener;

import hmi.packages.HPGuidanceAPI;

public class CldGuideObserver implements GuideListener{

    @Override
    public void onOverSpeed(int overSpeed) {
        
    }

    @Override
    public void onStart() {
        
    }

    @Override
    public void onCancle() {
        
    }

    @Override
    public void onArriveDest(Object arrivedObject) {
        CldLog.logInfo("GD", "onArriveDest");
        // Only a non-null arrival object finishes guidance; a null one is logged and otherwise
        // ignored.
        if(arrivedObject != null){
            CldModeUtils.getHandler().sendEmptyMessage(MessageId.MSG_ID_GUIDE_FINISH);
        }
    }

    @Override
    public void onArriveDestNear() {
        CldLog.logInfo("GD", "onArriveDestNear");
        CldModeUtils.getHandler().sendEmptyMessage(MessageId.MSG_ID_GUIDE_ARRIVE_DEST_NEAR);
    }

    @Override
    public void onArrivePass(Object arrivedObject) {
        
    }

    @Override
    public void onYaWingPlanStart() {
        CldLog.logInfo("SDK", "onYaWingPlanStart");
        CldGuide.refreshLocation(0);
        CldModeUtils.getHandler().sendEmptyMessage(MessageId.MSG_ID_ROUTE_YAWINGPLAN_START);
        
        // 短暂延时后再继续偏航重算
        try {
            // Sleeps on the thread that delivered the callback, after the start message is already
            // posted, so that callback returns 200 ms later.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onYaWingPlanSuccess() {
        CldGuide.refreshLocation(1);
        CldModeUtils.getHandler().sendEmptyMessage(MessageId.MSG_ID_ROUTE_YAWINGPLAN_SUCCESS);
    }
    
    @Override
    public void onGuideUpdate(HPGuidanceAPI.HPGDInfo gdInfo) {
        if(gdInfo != null){
            // Null updates are dropped; unlike the other callbacks, which send empty messages,
            // this one carries the info object in obj under what code 2001.
            Message ms = Message.obtain();
            ms.obj = gdInfo;
            ms.what = 2001;
            CldModeUtils.getHandler().sendMessage(ms);
        }
    }

    @Override
    public void onYaWingPlanFail(int failCount) {
        // Failure refreshes the location with 1, the same as success, so both outcomes of a replan
        // end in the same location state.
        CldGuide.refreshLocation(1);
        CldModeUtils.getHandler().sendEmptyMessage(MessageId.MSG_ID_ROUTE_YAWINGPLAN_FIAL);
    }
    
}

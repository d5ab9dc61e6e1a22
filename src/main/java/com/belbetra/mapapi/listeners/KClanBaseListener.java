/*
 * Answers the engine's queries with fixed settings: both update modes on and an icon count of 2.
 */
package com.belbetra.mapapi.listeners;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.mapapi.kclan.CldKclanUtil;
import com.belbetra.nv.kclan.CldKNvClanBase;

public class KClanBaseListener implements CldKNvClanBase.ICldKNvClanBaseListener {

    @Override
    public String getRcDescByEvent(CldEventInfo event, int rcStauts) {
        // rcStauts is not read; the description depends only on the event.
        return CldKclanUtil.getRcDescribe(event);
    }

    @Override
    public int getTMCIconNums() {
        return 2;
    }

    @Override
    public boolean isKClanRouteUpdateMode() {
        return true;
    }

    @Override
    public boolean isKClanUpdateMode() {
        return true;
    }

}

/*
 * Singleton facade that answers event-description text, the traffic icon count and two update-mode
 * flags by forwarding each query to a host-supplied listener. init must run before the queries
 * give real answers, and only the first non-null listener passed to it is kept. Until a listener
 * is set, each query logs an error and returns a fallback: an empty string, 2, or true. unInit
 * does nothing.
 */
package com.belbetra.nv.kclan;

import com.belbetra.kclan.ktmc.CldEventInfo;
import com.belbetra.log.CldLog;

/**
 * k车友Base-控制平台
 * 
 */
public class CldKNvClanBase {

    /**
     * Set once by init; the null checks in every query depend on it staying null until then.
     */
    private ICldKNvClanBaseListener listener;
    
	private static CldKNvClanBase instance;
	
	private CldKNvClanBase() {
	}
	
	/**
	 * 获取k车友Base控制平台单例
	 */
	public static CldKNvClanBase getInstance() {
        if (instance == null) {
            instance = new CldKNvClanBase();
        }
        return instance;
    }
    
	/**
	 * 根据事件，获取提示信息
	 */
	public String getRcDescByEvent(CldEventInfo eventInfo, int index) {
	    if (listener != null) {
	        return listener.getRcDescByEvent(eventInfo, index);
	    } else {
	        CldLog.logError("Kclan", "CldKNvBase listener has not set!");
	        return "";
	    }
	}
	
	public int getTMCIconNums() {
	    if (listener != null) {
	        return listener.getTMCIconNums();
	    } else {
            CldLog.logError("Kclan", "CldKNvBase listener has not set!");
            return 2;
        }
	    
	}
	

	/**
	 * 初始化，设置监听（只设置一次）
	 */
	public void init(ICldKNvClanBaseListener listener){
	    // Passing null leaves the field null, so a later init call can still set a listener.
	    if(null==this.listener){
	        this.listener = listener;
	    }
	}

	/**
	 * 反初始化
	 */
	public void unInit() {

	}

	/**
	 * 获取是否在k车友更新模式
	 * @return true 是 false 否
	 */
	public boolean isKClanUpdateMode() {
	    if (listener != null) {
	        return listener.isKClanUpdateMode();
	    } else {
	        CldLog.logError("Kclan", "CldKNvBase listener has not set!");
	        // Returning true here means CldKNvUser's timer treats update mode as on when no
	        // listener has been set.
	        return true;
	    }
	}

	/**
	 * 获取是否在k车友路线更新模式
	 * @return true 是 false 否
	 */
	public boolean isKClanRouteUpdateMode() {
	    if (listener != null) {
	        return listener.isKClanRouteUpdateMode();
	    } else {
	        CldLog.logError("Kclan", "CldKNvBase listener has not set!");
	        return true;
	    }
	}
 

	/**
	 * Implemented by the host; each public query of the facade is answered by the matching method
	 * here.
	 */
	public interface ICldKNvClanBaseListener {

	    public abstract String getRcDescByEvent(CldEventInfo eventInfo,int index) ;
	    
	    public abstract int getTMCIconNums();
	    	    
	    public abstract boolean isKClanUpdateMode();
	    
	    public abstract boolean isKClanRouteUpdateMode(); 
	}
	
}

/*
 * JSON reply models for device calls: ProtDeviceInfo carries the registration reply's duid and
 * device key, and ProtSvrTime wraps the server time in a nested data object created up front by
 * its constructor.
 */
package com.belbetra.ols.env.device;

import com.belbetra.ols.tools.parse.CldKBaseParse;

public class CldSapKDeviceParse {
    public static class ProtDeviceInfo extends CldKBaseParse.ProtBase {
        public String   deviceKey = "";
        public long     duid      = 0;
    }
    
    public static class ProtSvrTime extends CldKBaseParse.ProtBase {
        public ProtData data;
        
        public ProtSvrTime() {
            data = new ProtData();
        }
        
        public static class ProtData {
            public long time = 0;
        }
    }

}

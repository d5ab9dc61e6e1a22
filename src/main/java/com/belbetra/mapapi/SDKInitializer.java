/*
 * Groups the callbacks an SDK user receives for start-up progress and key check results.
 */
package com.belbetra.mapapi;

public class SDKInitializer {
    public interface SDKInitListener {
        public void initSuccess();

        public void initFailed();

        public void onAuthResult(int status, String result);

        public void initStart();
    }
}

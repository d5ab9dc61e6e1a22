package com.belbetra.ols.tools.model;

/**
 * Listener types of the online services.
 */
public class CldOlsInterface {

    public interface ICldResultListener {
        void onGetResult(int errCode);
    }
}

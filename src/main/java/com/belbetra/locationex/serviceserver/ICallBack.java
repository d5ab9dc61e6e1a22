package com.belbetra.locationex.serviceserver;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Client callback of ServiceServer: each fix as a JSON string, or null.
 */
public interface ICallBack extends IInterface {

    public void onLocationChanged(String json) throws RemoteException;
}

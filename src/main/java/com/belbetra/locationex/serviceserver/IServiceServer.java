package com.belbetra.locationex.serviceserver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of ServiceServer.
 */
public interface IServiceServer extends IInterface {

    public void requestUpdates(long interval, ICallBack callback) throws RemoteException;

    public void removeUpdates(ICallBack callback) throws RemoteException;

    public void upZip(boolean enabled) throws RemoteException;

    public void useGps(boolean enabled) throws RemoteException;

    public abstract static class Stub extends Binder implements IServiceServer {

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

/*
 * Tracks binding to the download service. On connect it takes the service from the local binder.
 * Unless engineState is already 1002, 1003 or 1005, it sets 1002, registers the helper's service
 * listener and starts service initialization. Disconnecting clears the service reference.
 * serviceState ends at 3005 after a connect and at 3002 after a disconnect.
 */
package com.belbetra.kclan.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.xunlei.downloadplatforms.XLDownloadService;
import com.xunlei.downloadplatforms.interfaces.IXLDownloadService;

 class XLDownloaderHelper$1
  implements ServiceConnection
{
      XLDownloaderHelper helper;

  @Override
  public void onServiceConnected(ComponentName cls, IBinder b)
  {
    Log.d("XLDownloderHelper", "service connection call back : connected thread:" + Thread.currentThread().getId());
    // A binder of any other class throws ClassCastException here.
    XLDownloadService.LocalBinder ibinder = (XLDownloadService.LocalBinder)b;
    helper.downloadService = ibinder.getXLDownloadService();
    if (helper.downloadService instanceof IXLDownloadService)
    {
      if ((helper.engineState == 1003) || (helper.engineState == 1002) || (helper.engineState == 1005))
      {
        Log.d("XLDownloderHelper", "download_engine_already_init");
      } else {
    	  // Setting 1002 before init starts makes a repeated connection skip a second
    	  // initialization while the first one is still pending.
    	  helper.engineState = 1002;
    	  helper.downloadService.setDownloadServiceListener(helper.serviceListener);
          helper.downloadService.initDownloadServices();
      }
    }
    // This is set even when the service was not an IXLDownloadService and no initialization was
    // started.
    helper.serviceState = 3005;
  }

  @Override
  public void onServiceDisconnected(ComponentName cls)
  {
    Log.d("XLDownloderHelper", "service connection call back : disconnected");
    helper.downloadService = null;
    helper.serviceState = 3002;
  }
}

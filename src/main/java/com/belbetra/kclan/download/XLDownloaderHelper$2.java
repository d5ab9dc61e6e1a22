/*
 * Reacts to the download service's init and uninit results by updating the helper's engineState
 * and callback. A successful init (state 0) fetches the download client, attaches the task status
 * listener, requests all task infos, sets 1003 and reports success. A failed init reports failure
 * with 1004, except when engineState was 4, which counts as success. Uninit success detaches the
 * listeners and drops the client, setting 1006, while uninit failure sets 1007.
 */
package com.belbetra.kclan.download;

import android.util.Log;

import com.xunlei.downloadplatforms.callback.OnDownloadServiceConnListener;

 class XLDownloaderHelper$2
  implements OnDownloadServiceConnListener
{
      XLDownloaderHelper helper;

  public void onDownloadServiceInit(int state, int errorCode)
  {
    Log.d("XLDownloderHelper", "mOnDownloadServiceConnListener handle onDownloadServiceInit msg , state = " + state + " , errorCode=" + errorCode + " thread:" + Thread.currentThread().getId());
    if (state == 0)
    {
      // Depends on the connection callback having stored downloadService before the init result
      // arrives.
      helper.downloadClient = helper.downloadService.getXLDownloadClient();
      helper.downloadClient.setDownloadTaskStausListener(helper.taskStatusListener);
      helper.downloadClient.getAllTaskInfos(0);
      helper.engineState = 1003;
      Log.d("XLDownloderHelper", "download_engine_init_ok thread:" + Thread.currentThread().getId());
      if (helper.callback!= null) {
    	  helper.callback.onInitSuccess();
      }
    } else { 
    	// For a nonzero state while engineState is 4, success is reported without fetching a
    	// client, so downloadClient keeps whatever value it had before.
    	if (helper.engineState != 4) {
		      helper.engineState = 1004;
		      Log.d("XLDownloderHelper", "download_engine_init_failed");  
		      if (helper.callback!= null) {
		    	  helper.callback.onInitFailed(errorCode);
		      }
    	} else {
		      helper.engineState = 1003;
		      Log.d("XLDownloderHelper", "download_engine_already_init");
		      if (helper.callback!= null) {
		    	  helper.callback.onInitSuccess();
		      }
    	}
    }
  }

  public void onDownloadServiceUninit(int state, int errorCode)
  {
    Log.d("XLDownloderHelper", "mOnDownloadServiceConnListener handle onDownloadServiceUninit msg , state = " + state + " , errorCode=" + errorCode);
    if (state == 0)
    {
      // The client may be null, for example after a failed init, but downloadService is
      // dereferenced unchecked on the next line.
      if (helper.downloadClient != null)
        helper.downloadClient.removeAllDownloadTaskStatusListener();
      helper.downloadService.removeDownloadServiceConnListener();
      helper.downloadClient = null;
      helper.engineState = 1006;
      Log.d("XLDownloderHelper", "download_engine_uninit_ok thread:" + Thread.currentThread().getId());
    } else { 
      helper.engineState = 1007;
      Log.d("XLDownloderHelper", "download_engine_uninit_failed");
    }
  }
}

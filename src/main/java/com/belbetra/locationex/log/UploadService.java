package com.belbetra.locationex.log;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service that LocationLogger starts and binds when LocationConfig.uploadZipEnabled is set. No upload
 * address is known, so the zip files stay where LocationLogger writes them.
 */
public class UploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }
}

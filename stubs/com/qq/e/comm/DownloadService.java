/* Stand-in for the GDT ad SDK's DownloadService: only its name is used (ad/config/AdComponentNames); it downloads nothing. */
package com.qq.e.comm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * onBind returns null, so the service accepts no binding.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the cloud messaging client's token refresh service: the stand-in's tokens never
 * change, so it has nothing to do.
 */
public class InstanceIDListenerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Stand-in for Google Play services Instance ID (play-services-iid), which no registry here
 * serves. InstanceIDListenerService: a real Android service; each Intent started on it tells
 * onTokenRefresh that the token must be fetched and registered again.
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

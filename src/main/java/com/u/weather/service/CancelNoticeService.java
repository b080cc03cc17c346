/*
 * Service whose only behaviour is returning a new, empty LocalBinder from onBind for each bind
 * request.
 */
package com.u.weather.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 取消通知栏服务
 */
public class CancelNoticeService extends Service{

    public class LocalBinder extends Binder {}

    @Override
    public IBinder onBind(Intent intent) {
        return new CancelNoticeService.LocalBinder();
    }
}

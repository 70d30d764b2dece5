/*
 * A service that does no work: once started it asks the system to restart it if killed, refuses
 * binding, and runs until stopped explicitly.
 */
package com.zennovex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 常驻服务，直到 destory 停止它 */
public class yongService extends Service {
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

/*
 * Supplies the device's ANDROID_ID, sent as device_id in every server request that identifies the
 * device.
 */
package com.zennovex.d;

import android.content.Context;
import android.provider.Settings;

/** 设备信息 */
public class g {
	// 设备号，请求里的 device_id
	public static String f(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}

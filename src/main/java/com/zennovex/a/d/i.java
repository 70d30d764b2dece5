package com.zennovex.a.d;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.zennovex.yongPlatform;
import com.zennovex.listener.yongChannelListener;

/** 相关的Id和广告服务器 */
public class i {
	/**
	 * Single shared instance. a() and c() both return it, so ids set through either are seen by
	 * every caller.
	 */
	private static final i f = new i();
	public int a;// appId
	public String b;// publisherId
	public int c;// channelId
	public String e;// 服务器地址

	public static i a() {
		return f;
	}

	public static i c() {
		return f;
	}

	public void a(Context context, int appId, String publisherId, int channelId) {
		a = appId;
		b = publisherId;
		c = channelId;
	}

	// 从 manifest 的 meta-data yong_server 读服务器地址
	public void a(Context context) {
		try {
			// If the key is absent, getString gives null, so every later request would be built on
			// a null prefix.
			e = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("yong_server");
		} catch (PackageManager.NameNotFoundException ex) {
			// Wraps the checked exception as unchecked, so this method declares no throws.
			throw new IllegalStateException(ex);
		}
	}

	// 请求服务器，返回应答文本；网络失败返回 null。不可在主线程调用
	public String a(String path) {
		try (InputStream in = new URL(e + path).openStream()) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token. trim drops a trailing newline, so "1\n" compares equal to "1". An
			// empty body makes next() throw, which the catch below also turns into null.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
		} catch (Exception ex) {
			// Every failure (bad URL, connection error, HTTP error status, empty body) collapses
			// to null, so callers cannot tell them apart.
			return null;
		}
	}

	// 渠道是否开启
	public void a(Context context, final yongChannelListener listener) {
		// Bound to the main looper whichever thread calls this, so the post below always runs on
		// the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			final String reply = a("channel?app_id=" + a + "&channel_id=" + c);
			handler.post(() -> {
				if (reply == null) {
					listener.onError(yongPlatform.DIANJIN_NET_ERROR, "网络错误");
				} else {
					// Only the exact reply "1" means enabled; any other text, e.g. "0", gives
					// false rather than an error.
					listener.onSuccess("1".equals(reply));
				}
			});
		}).start();
	}
}

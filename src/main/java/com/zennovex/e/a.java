/*
 * Reports each newly installed package to the ad server and credits the reward it returns. b()
 * builds the receiver, c(Context) registers it for package-added broadcasts and a(Context)
 * unregisters it, so b() must run before either. Each install triggers a background request whose
 * reply is parsed on the main thread. Points are added even when the listener b is null.
 */
package com.zennovex.e;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.zennovex.yongPlatform;
import com.zennovex.a.d.i;
import com.zennovex.d.g;
import com.zennovex.listener.yongAppActiveListener;

/** 活跃应用：安装了推广的应用后向服务器报告激活 */
public class a {
	private static final a a = new a();
	// 各错误码的说明
	private static final String[] d = { "网络错误", "重复激活", "激活失败", "该推广包已过期" };
	private yongAppActiveListener b;
	private BroadcastReceiver c;

	public static a a() {
		return a;
	}

	public void a(yongAppActiveListener listener) {
		b = listener;
	}

	public void b() {
		c = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// For a package: URI the scheme-specific part is the package name, e.g.
				// "package:com.yong.game" gives "com.yong.game".
				a(context.getApplicationContext(), intent.getData().getSchemeSpecificPart());
			}
		};
	}

	public void c(Context context) {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		// Registered on the application context, so it keeps receiving after any activity passed
		// in is gone.
		context.getApplicationContext().registerReceiver(c, filter);
	}

	public void c() {
		b = null;
	}

	public void a(Context context) {
		context.unregisterReceiver(c);
	}

	private void a(final Context context, String packageName) {
		final Handler handler = new Handler(Looper.getMainLooper());
		final String path = "active?app_id=" + i.a().a + "&device_id=" + g.f(context) + "&package=" + packageName;
		new Thread(() -> {
			final String reply = i.a().a(path);
			handler.post(() -> {
				// A success reply is "0 " followed by the reward, e.g. "0 50" gives 50, which is
				// credited before the listener hears of it.
				if (reply != null && reply.startsWith("0 ")) {
					long reward = Long.parseLong(reply.substring(2));
					yongPlatform.addReward(context, reward);
					if (b != null) {
						b.onSuccess(reward);
					}
				} else if (b != null) {
					// Any other reply is read as a bare code indexing d, e.g. "1" gives "重复激活". A
					// null reply uses DIANJIN_NET_ERROR as the index. A code outside 0..3, or a
					// non-numeric reply, would throw here.
					int code = reply == null ? yongPlatform.DIANJIN_NET_ERROR : Integer.parseInt(reply);
					b.onError(code, d[code]);
				}
			});
		}).start();
	}
}

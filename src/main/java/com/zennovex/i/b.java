/*
 * Downloads a URL on a background thread into the app's external files folder "download" and
 * reports progress in a notification. Every notice uses the same id, the hash of the package name,
 * so "正在下载", "下载完成" and "下载失败" replace one another, and concurrent downloads share one notice.
 * a(Context) must run first to set c. The list a only records requested URLs; a() empties it
 * without touching running downloads.
 */
package com.zennovex.i;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

/** 下载信息 */
public class b {
	private static final b b = new b();
	public final List<String> a = new ArrayList<>();// 下载列表
	private Context c;

	public static b b() {
		return b;
	}

	public void a(Context context) {
		c = context.getApplicationContext();
	}

	// 清除下载列表
	public void a() {
		a.clear();
	}

	// 在后台下载到应用自己的目录
	public void a(final String url) {
		a.add(url);
		a(android.R.drawable.stat_sys_download, "正在下载", null);
		new Thread(() -> {
			try {
				URLConnection connection = new URL(url).openConnection();
				// The name comes from Content-Disposition when present, else from the URL and
				// content type; e.g. "attachment; filename=com.yong.game.apk" gives
				// com.yong.game.apk. Reading headers here opens the connection.
				File file = new File(c.getExternalFilesDir("download"), URLUtil.guessFileName(url,
						connection.getHeaderField("Content-Disposition"), connection.getContentType()));
				try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[4096];
					// read returns -1 at end of stream; a blocking stream never returns 0 for a
					// non-empty buffer, so the > 0 test ends only at end of stream.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				}
				// 点击通知打开系统安装器
				Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Only a finished download gets a content intent; tapping it offers the saved file
				// to whatever handles package archives.
				a(android.R.drawable.stat_sys_download_done, "下载完成", PendingIntent.getActivity(c, 0, install, 0));
			} catch (Exception ex) {
				// Any exception, from connecting, naming the file or writing, ends here with the
				// failure notice.
				a(android.R.drawable.stat_notify_error, "下载失败", null);
			}
		}).start();
	}

	private void a(int icon, String title, PendingIntent open) {
		// Auto-cancel removes the notice when tapped; the in-progress and failure notices carry no
		// intent, so tapping them does nothing else.
		Notification notification = new Notification.Builder(c).setSmallIcon(icon).setContentTitle(title)
				.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE)).notify(c.getPackageName().hashCode(),
				notification);
	}
}

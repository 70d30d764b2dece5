// 代替捆绑的外部统计库：事件只写进日志。
// Stands in for a bundled outside library, the usage analytics.
package com.a.b;

import android.content.Context;
import android.util.Log;

public class e {
	public static void a(Context context, String publisherId, String event) {
		Log.i("e", event + " " + publisherId);
	}
}

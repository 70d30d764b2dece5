/*
 * Remembers the one offer-wall activity currently open, so it can later be finished from outside
 * it.
 */
package com.zennovex.c;

import android.app.Activity;

/** 常驻界面 */
public class a {
	private static final a a = new a();
	private Activity b;

	public static a a() {
		return a;
	}

	public void a(Activity activity) {
		b = activity;
	}

	// 关闭常驻界面
	public void b() {
		if (b != null) {
			b.finish();
			b = null;
		}
	}
}

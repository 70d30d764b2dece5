/*
 * Keeps the points balance in a private preferences file under one key. b(Context) must run first;
 * until then b is null and both accessors throw. A missing key reads as 0.
 */
package com.zennovex.g;

import android.content.Context;
import android.content.SharedPreferences;

/** 积分管理器 */
public class a {
	private static final a a = new a();
	private SharedPreferences b;

	public static a a() {
		return a;
	}

	public void b(Context context) {
		b = context.getApplicationContext().getSharedPreferences("yong_points", Context.MODE_PRIVATE);
	}

	public long a(Context context) {
		return b.getLong("balance", 0);
	}

	public void a(Context context, long balance) {
		// commit writes before returning, so a read right after sees the new balance.
		b.edit().putLong("balance", balance).commit();
	}
}

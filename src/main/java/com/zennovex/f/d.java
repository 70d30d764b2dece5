/*
 * Shows a small tappable overlay through the window manager that opens the offer-wall activity.
 * c() builds the view lazily and attaches it; a() and b() attach and detach it. g records whether
 * it is attached, so repeated calls never add or remove twice. A position change is stored in the
 * shared layout params and applied at once only while showing; otherwise it takes effect at the
 * next attach.
 */
package com.zennovex.f;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zennovex.web.yongWebAcitivity;

/** 悬浮广告：点击打开积分墙 */
public class d {
	private static d a;
	private final Context b;
	private final WindowManager c;
	private final WindowManager.LayoutParams e = new WindowManager.LayoutParams(
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
			WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			PixelFormat.TRANSLUCENT);
	private TextView f;
	private boolean g;// 是否在屏幕上

	private d(Context context) {
		b = context;
		c = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		e.gravity = Gravity.TOP | Gravity.LEFT;
	}

	// 每个应用上下文一个实例
	public static d a(Context context) {
		// Compared by identity: any other context object, even one for the same app, gets a fresh
		// instance with no view yet.
		if (a == null || a.b != context) {
			a = new d(context);
		}
		return a;
	}

	// 建立悬浮广告并显示
	public void c() {
		if (f == null) {
			f = new TextView(b);
			f.setText("积分墙");
			f.setTextColor(Color.WHITE);
			f.setBackgroundColor(0xFFD84315);
			f.setPadding(24, 16, 24, 16);
			// NEW_TASK is required because b may be a non-activity context, and starting an
			// activity from one otherwise fails.
			f.setOnClickListener(v -> b.startActivity(
					new Intent(b, yongWebAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
		}
		a();
	}

	public void a() {
		if (f != null && !g) {
			c.addView(f, e);
			g = true;
		}
	}

	public void b() {
		if (g) {
			c.removeView(f);
			g = false;
		}
	}

	// 移除并释放
	public void d() {
		b();
		// With f cleared, a() alone does nothing until c() builds a new view.
		f = null;
	}

	public void a(boolean show) {
		if (show) {
			a();
		} else {
			b();
		}
	}

	/**
	 * With TOP|LEFT gravity these are offsets from the top-left corner, e.g. (30, 40) puts the
	 * view 30 px right and 40 px down.
	 */
	public void a(int x, int y) {
		e.x = x;
		e.y = y;
		if (g) {
			c.updateViewLayout(f, e);
		}
	}
}

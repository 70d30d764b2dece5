/*
 * Static entry point for an SDK. initialize sets up shared singletons and starts yongService, and
 * destory undoes those steps and stops the same service. The other methods read or change a points
 * balance, open the offer-wall activity, or show, hide and place the float view. The balance is
 * read and written through a.a(). addReward and consume each read a fresh value with getBalance
 * and write the new value back. Call initialize before anything else.
 */
package com.zennovex;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.a.a.d.f;
import com.a.b.e;
import com.zennovex.a.d.i;
import com.zennovex.d.g;
import com.zennovex.f.d;
import com.zennovex.g.a;
import com.zennovex.i.b;
import com.zennovex.listener.yongAppActiveListener;
import com.zennovex.listener.yongChannelListener;
import com.zennovex.listener.yongConsumeListener;
import com.zennovex.service.yongService;
import com.zennovex.web.yongWebAcitivity;

public class yongPlatform {
	//消费失败
	public static final int DIANJIN_NET_ERROR = 0;
	public static final int DIANJIN_ERROR_ILLEGAL_CONSUNE = 1;
	public static final int DIANJIN_ERROR_BALANCE_NO_ENOUGH = 2;
	/**
	 * The activation codes reuse the values 1 and 2 that the consume error codes already use, so a
	 * code has meaning only together with the kind of result it reports.
	 */
	public static final int DIANJIN_ACTIVATION_FAILURE = 2;//激活失败
	public static final int DIANJIN_DUPLICATE_ACTIVATION = 1;//重复激活
	public static final int DIANJIN_ADVERTSING_EXPIRED = 3;// 该推广包已过期
	
	public static void initialize(Context context, int appId,
			String publisherId) {
		// Uses 1001 as the channel id when the caller gives none.
		initialize(context, appId, publisherId, 1001);
	}
	
	public static void initialize(Context context, int appId,String publisherId,int channelId) {
	
		//获取设备信息
		g.f(context);
		
		// 设置相关的Id
		i.a().a(context.getApplicationContext(),appId,publisherId,channelId);
		// 设置积分管理器
		a.a().b(context);
		f.a().a(
				context.getApplicationContext(),
				"/.dianjin/image/");
		
		com.zennovex.e.a activeApps = com.zennovex.e.a.a();
		activeApps.b();
		activeApps.c(context);
		
		//显示悬浮广告
		d floatContainer = d.a(context.getApplicationContext());
		floatContainer.c();
		floatContainer.a(true);
		
		//初始化
		i.c().a(context);
		
		//初始化下载信息
		b.b().a(context.getApplicationContext());
		
		//友盟统计SDK被活跃使用
		e.a(context,publisherId,"dianjin_web_sdk");
		//startService
		Intent service = new Intent(context.getApplicationContext(),yongService.class);
		// The service is started from the application context, so it does not depend on the
		// calling activity's lifetime.
		context.getApplicationContext().startService(service);
	}
	
	public static void destory(Context context) {
		
		//清除活跃应用信息
		com.zennovex.e.a.a().c();
		com.zennovex.e.a.a().a(context.getApplicationContext());
		
		//清除常驻界面
		com.zennovex.c.a.a().b();
		
		//清除下载通知
		NotificationManager notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the hash code of the host package name. A notification is removed
		// here only if it was posted under that same integer.
		notificationManager.cancel(context.getApplicationContext().getPackageName().hashCode());
		
		//移除悬浮RemoteView
		d floatContainer = d.a(context.getApplicationContext());
		floatContainer.a(false);
		floatContainer.d();
		
		//清除下载信息
		b.b().a();
		
		//stopService
		context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), yongService.class));
		
	}
	
	
	public static long getBalance(Context context) {
		return a.a().a(context);
	}

	public static void addReward(Context context, long value) {
		long balance = getBalance(context);
		// The read and the write happen with no lock. For example, a balance of 50 plus a value of
		// 20 stores 70. A negative value lowers the balance without any check, and a sum past
		// Long.MAX_VALUE wraps around to a negative number.
		a.a().a(context, balance + value);
	}

	public static void consume(Context context, long value,
			final yongConsumeListener listener) {

		long balance = getBalance(context);
		// The checks run in order, a negative amount first and then a shortfall. With a balance of
		// 50, a value of 60 reports code 2 and leaves the balance alone, while a value of 30
		// stores 20 and then calls onSuccess. A value of zero passes and rewrites the same
		// balance. The listener is called synchronously and must not be null.
		if (value < 0) {
			listener.onError(DIANJIN_ERROR_ILLEGAL_CONSUNE, "消费金额不能为负数");
		} else if (value > balance) {
			listener.onError(DIANJIN_ERROR_BALANCE_NO_ENOUGH, "余额不足");
		} else {
			a.a().a(context, balance - value);
			listener.onSuccess();
		}
	}
	
	public static void requestChannelEnable(Context context, yongChannelListener listener) {
		i.a().a(context, listener);
	}

	/**
	 * 显示积分墙
	 * 
	 * @param context
	 */
	public static void showOfferWall(Context context) {
		Intent intent = new Intent(context, yongWebAcitivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 显示悬浮广告
	 * 
	 * @param context
	 */
	public static void showFloatView(Context context) {
		d fw = d.a(context.getApplicationContext());
		fw.a();
		fw.a(true);
	}
	
	/**
	 * 隐藏悬浮广告
	 * 
	 * @param context
	 */
	public static void hideFloatView(Context context) {
		d fw = d.a(context.getApplicationContext());
		fw.a(false);
		fw.b();
	}
	
	/**
	 * 监测app是否被激活
	 * 
	 * @param listener
	 */
	public static void setAppActivedListener(yongAppActiveListener listener) {
		com.zennovex.e.a.a().a(listener);
	}
	
	/**
	 * 设置悬浮广告位置
	 * 
	 * @param context
	 */
	public static void setFloatViewPosition(Context context, int x, int y) {
		d fw = d.a(context.getApplicationContext());
		fw.a(x, y);
	}
	
}

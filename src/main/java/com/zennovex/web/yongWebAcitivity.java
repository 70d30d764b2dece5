/*
 * Offer-wall screen: a WebView loading the server's offer page with the app, publisher, channel
 * and device ids, registered so it can be finished from outside.
 */
package com.zennovex.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennovex.a.d.i;
import com.zennovex.d.g;
import com.zennovex.i.b;

/** 积分墙 */
public class yongWebAcitivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.zennovex.c.a.a().a(this);
		WebView web = new WebView(this);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to a
		// browser.
		web.setWebViewClient(new WebViewClient());
		// The WebView does not download by itself; each file the page starts is handed to the
		// shared downloader.
		web.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> b.b().a(url));
		i ids = i.a();
		web.loadUrl(ids.e + "offerwall?app_id=" + ids.a + "&publisher_id=" + ids.b + "&channel_id=" + ids.c
				+ "&device_id=" + g.f(this));
		setContentView(web);
	}
}

/*
 * Shows the home page in a bridged WebView and listens for broadcasts that finish this activity,
 * load a new URL, or show a named wall. The receiver is registered in onCreate and unregistered in
 * onDestroy. createWebView is shared with the other activities so their pages get the same
 * settings.
 */
package com.soldalin.tuideli;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import offerwall.OfferWall;

/** 主窗口：WebView 加载主页，并接收接口发出的广播 */
public class MainActivity extends Activity {
	/**
	 * Each name becomes a NAME_WALL_SHOW_ACTION filter entry, and the receiver cuts the name back
	 * out of the action.
	 */
	private static final String[] WALLS = { "WANPU", "YIJIFEN", "MIDI", "YEGUO", "DATOUNIAO" };
	WebView mWebView;

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Actions are told apart by suffix. Anything else is treated as a wall action, whose
			// name runs from index 21 (the length of "com.soldalin.tuideli.") up to "_WALL"; for
			// example, com.soldalin.tuideli.MIDI_WALL_SHOW_ACTION gives MIDI.
			if (action.endsWith("EXIT_APP_ACTION")) {
				finish();
			} else if (action.endsWith("CHANGE_URL_ACTION")) {
				mWebView.loadUrl(intent.getStringExtra("url"));
			} else {
				// com.soldalin.tuideli.XXX_WALL_SHOW_ACTION：显示 XXX 积分墙
				OfferWall.show(action.substring(21, action.indexOf("_WALL")), intent.getStringExtra("FDD_UID"));
			}
		}
	};

	/** 开启JavaScript、链接留在应用内的WebView；bridge 为真时绑定接口 "Android" */
	static WebView createWebView(Activity activity, boolean bridge, String url) {
		WebView webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		if (bridge) {
			webView.addJavascriptInterface(new WebAppInterface(activity), "Android");
		}
		webView.loadUrl(url);
		return webView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = createWebView(this, true, Config.HOME_URL);
		setContentView(mWebView);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.soldalin.tuideli.xwalkembed.EXIT_APP_ACTION");
		filter.addAction("com.soldalin.tuideli.xwalkembed.CHANGE_URL_ACTION");
		for (String wall : WALLS) {
			filter.addAction("com.soldalin.tuideli." + wall + "_WALL_SHOW_ACTION");
		}
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}

/*
 * Opens a bridged WebView on the URL extra with TITLE as the window title, and records itself in
 * instance so it can be finished elsewhere.
 */
package com.soldalin.tuideli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;

/** 子窗口：标题为 TITLE，WebView 加载 URL；ENABLE_COOKIE 时接受cookie */
public class SubWindowActivity extends Activity {
	static SubWindowActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		Intent intent = getIntent();
		setTitle(intent.getStringExtra("TITLE"));
		if (intent.getBooleanExtra("ENABLE_COOKIE", false)) {
			// Only ever turns cookie acceptance on; the CookieManager setting is process-wide, so
			// it stays on for later windows.
			CookieManager.getInstance().setAcceptCookie(true);
		}
		setContentView(MainActivity.createWebView(this, true, intent.getStringExtra("URL")));
	}
}

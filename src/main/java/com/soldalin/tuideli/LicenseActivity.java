/*
 * Shows the URL extra in a bridged WebView and stores itself in the static instance so it can be
 * finished from elsewhere.
 */
package com.soldalin.tuideli;

import android.app.Activity;
import android.os.Bundle;

/** 协议窗口：WebView 加载 URL */
public class LicenseActivity extends Activity {
	static LicenseActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(MainActivity.createWebView(this, true, getIntent().getStringExtra("URL")));
	}
}

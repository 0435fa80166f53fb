/*
 * Builds a screen in code: a bar showing the app name, coloured from the navColor and titleColor
 * extras, above a WebView without the bridge that loads the url extra.
 */
package com.soldalin.tuideli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 支付窗口：顶部为 navColor 底色、titleColor 文字的标题栏，下方 WebView 加载 url */
public class CreditActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		TextView bar = new TextView(this);
		bar.setText(R.string.app_name);
		// Color.parseColor throws if either colour extra is missing or malformed, so both extras
		// must be supplied.
		bar.setBackgroundColor(Color.parseColor(intent.getStringExtra("navColor")));
		bar.setTextColor(Color.parseColor(intent.getStringExtra("titleColor")));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(bar);
		layout.addView(MainActivity.createWebView(this, false, intent.getStringExtra("url")),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(layout);
	}
}

/* Stand-in for ShareSDK: Android's share sheet needs no setup. */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}

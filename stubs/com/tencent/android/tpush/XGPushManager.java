/* Stand-in for the Xinge (XG) push SDK: logs the account it registers. */
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {
	public static void registerPush(Context context, String account) {
		Log.i("XGPush", "register " + account);
	}
}

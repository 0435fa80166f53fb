/* Stand-in for the Dianle offer-wall SDK: keeps the user id, logs the wall. */
package com.dlnetwork;

import android.content.Context;
import android.util.Log;

public class Dianle {
	private static String sUserId;

	public static void setCurrentUserID(Context context, String userId) {
		sUserId = userId;
	}

	public static void showOffers(Context context) {
		Log.i("Dianle", "offer wall, user " + sUserId);
	}
}

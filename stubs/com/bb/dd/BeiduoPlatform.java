/* Stand-in for the Beiduo offer-wall SDK: keeps the user id, logs the wall. */
package com.bb.dd;

import android.util.Log;

public class BeiduoPlatform {
	private static String sUserId;

	public static void setUserId(String userId) {
		sUserId = userId;
	}

	public static void showOfferWall() {
		Log.i("Beiduo", "offer wall, user " + sUserId);
	}
}

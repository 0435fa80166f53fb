/* Stand-in for the Winad offer-wall SDK: keeps the user id, logs the wall. */
package com.winad.android.offers;

import android.content.Context;
import android.util.Log;

public class AdManager {
	private static String sUserId;

	public static void setUserID(Context context, String userId) {
		sUserId = userId;
	}

	public static void showAdOffers(Context context) {
		Log.i("Winad", "offer wall, user " + sUserId);
	}
}

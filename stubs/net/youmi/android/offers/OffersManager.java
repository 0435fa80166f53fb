/* Stand-in for the Youmi offer-wall SDK: keeps the user id, logs the wall. */
package net.youmi.android.offers;

import android.content.Context;
import android.util.Log;

public class OffersManager {
	private static final OffersManager sInstance = new OffersManager();
	private String mUserId;

	public static OffersManager getInstance(Context context) {
		return sInstance;
	}

	public static void setUsingServerCallBack(boolean using) {
	}

	public void setCustomUserId(String userId) {
		mUserId = userId;
	}

	public void showOffersWall() {
		Log.i("Youmi", "offer wall, user " + mUserId);
	}
}

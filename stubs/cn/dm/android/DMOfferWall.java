/* Stand-in for the Domob offer-wall SDK: keeps the user id, logs the wall. */
package cn.dm.android;

import android.content.Context;
import android.util.Log;

public class DMOfferWall {
	private static final DMOfferWall sInstance = new DMOfferWall();
	private String mUserId;

	public static DMOfferWall getInstance(Context context) {
		return sInstance;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void showOfferWall(Context context) {
		Log.i("Domob", "offer wall, user " + mUserId);
	}
}

/* Stand-in for the Guomob offer-wall SDK: keeps the user id, logs the wall. */
package cn.guomob.android.intwal;

import android.util.Log;

public class OpenIntegralWall {
	private static final OpenIntegralWall sInstance = new OpenIntegralWall();
	private String mUserId;

	public static OpenIntegralWall getInstance() {
		return sInstance;
	}

	public void show(String userId) {
		mUserId = userId;
		Log.i("Guomob", "offer wall, user " + mUserId);
	}
}

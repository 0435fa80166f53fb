/* Stand-in for the Guomob offer-wall SDK: logs the wall and user id. */
package cn.guomob.android.intwal;

import android.util.Log;

public class OpenIntegralWall {
	private static final OpenIntegralWall sInstance = new OpenIntegralWall();

	public static OpenIntegralWall getInstance() {
		return sInstance;
	}

	public void show(String userId) {
		Log.i("Guomob", "offer wall, user " + userId);
	}
}

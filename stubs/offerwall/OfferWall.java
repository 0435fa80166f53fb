/* Stand-in for the Wanpu, Yijifen, Midi, Yeguo and Datouniao offer-wall SDKs: logs the named wall and user id. */
package offerwall;

import android.util.Log;

public class OfferWall {
	public static void show(String wall, String userId) {
		Log.i(wall, "offer wall, user " + userId);
	}
}

/* Stand-in for ShareSDK's one-key share: hands title, text and url on to Android's share sheet. */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Unlike ShareSDK, this stub drops the notification, image and title-url settings, so show shares
 * only the title, text and url.
 */
public class OnekeyShare {
	private String mTitle;
	private String mText;
	private String mUrl;

	public void setNotification(int icon, String title) {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		send.putExtra(Intent.EXTRA_TEXT, mUrl == null ? mText : mText + " " + mUrl);
		context.startActivity(Intent.createChooser(send, mTitle));
	}
}

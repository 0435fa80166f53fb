/*
 * Gives JavaScript in a WebView a bridge to native actions: toasts and notifications, cookie read,
 * write and delete, opening activities by Intent, broadcasts (exit, home URL change, several offer
 * walls), blocking alert and confirm dialogs, an update check, sharing, push registration,
 * clipboard copy and md5 through a native library. The cookie methods share the CookieManager and
 * CookieSyncManager created in the constructor, and every cookie write ends with a sync. alert and
 * confirm hold the calling thread inside a nested Looper loop until a dialog button or cancel ends
 * it. The close methods need the static instance of the target activity to be set.
 */
package com.soldalin.tuideli;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import cn.dm.android.DMOfferWall;
import cn.guomob.android.intwal.OpenIntegralWall;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bb.dd.BeiduoPlatform;
import com.dlnetwork.Dianle;
import com.tencent.android.tpush.XGPushManager;
import com.winad.android.offers.AdManager;

import net.youmi.android.offers.OffersManager;

/*
 * 接口绑定的重要注意事项：
 *   1、Android 4.2以后，所有的接口函数都必须 public @JavascriptInterface
 *   
 */
public class WebAppInterface {
	/**
	 * Used for every toast, Intent, system service and SDK call made by this bridge.
	 */
	Context mContext;
	/**
	 * Written by confirm's button listeners inside the nested loop and read once that loop has
	 * ended.
	 */
	private boolean mConfirmResult;
	private CookieManager mCookieManager = null;
	private CookieSyncManager mCookieSyncManager = null;
	/** Instantiate the interface and set the context */
	WebAppInterface(Context c) {
		mContext = c;
		mCookieManager = CookieManager.getInstance();
		// The CookieSyncManager instance must exist before sync() can be called, so it is created
		// here before any cookie method runs.
		mCookieSyncManager = CookieSyncManager.createInstance(mContext);
	}

	/** Show a toast from the web page */
	@JavascriptInterface
	public void showToast(String toast) {
		Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Get cookie: 将获取cookie的函数放入应用端，脱离webview独立使用
	 * */
	@JavascriptInterface
	public String getcookie(String url, String key) {
		// Stays empty when there are no cookies, the host differs from Config.HOME_URL's host, or
		// the key is not found.
		String cookieValue = "";
		String cookies = mCookieManager.getCookie(url);
		// Only cookies for the home site's host are returned; any other URL yields "".
		if (cookies != null && Uri.parse(Config.HOME_URL).getHost().equals(Uri.parse(url).getHost())) {
			// The cookie string has the form "sid=abc; uid=7", so splitting on ';' gives one
			// name=value pair per entry.
			String pairs[] = cookies.split("[;]");
			for (String pair : pairs) {
				// A limit of 2 keeps any '=' inside the value: "t=x=y" gives name "t" and value
				// "x=y".
				String keyValue[] = pair.split("[=]", 2);
				String name = keyValue[0].trim();
				if (name.equals(key)) {
					// With key "uid" and cookies "sid=abc; uid=7", the pair " uid=7" trims to
					// "uid" and "7" is returned.
					cookieValue = keyValue[1];
					break;
				}
			}
			return cookieValue;
		} else {
			return cookieValue;
		}
	}

	/** Set cookie */
	@JavascriptInterface
	public void setcookie(String url, String key, String value) {
		// Cookies are enabled before the write so that setCookie stores the value.
		mCookieManager.setAcceptCookie(true);
		mCookieManager.setCookie(url, key + "=" + value);
		// Pushes the new cookie to persistent storage right away.
		mCookieSyncManager.sync();
	}

	/** delete cookie for given url */
	@JavascriptInterface
	public void deletecookie(String url) {
		String cookies = mCookieManager.getCookie(url);
		if (cookies != null) {
			String pairs[] = cookies.split("[;]");
			for (String pair : pairs) {
				// Only the name, keyValue[0], is used; each cookie is rewritten with an empty
				// value and a fixed past Expires date on path /.
				String keyValue[] = pair.split("[=]");
				mCookieManager.setAcceptCookie(true);
				mCookieManager.setCookie(url, keyValue[0].trim()
						+ "=; Expires=Thu, 18 Dec 2013 12:00:00 GMT" + ";path=/");
			}
			// The rewritten cookies are now expired, so this purge removes them; sync then saves
			// the result.
			mCookieManager.removeExpiredCookie();
			mCookieSyncManager.sync();
		}
	}

	/** Show a toast from the web page */
	@JavascriptInterface
	public void showtip(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}


	/** Show a notification icon from the web page */
	@JavascriptInterface
	@SuppressLint("NewApi")
	public void shownotify(String title, String text) {
		// An empty title is replaced by a fixed default title.
		if(title.length()==0) {
			title="粉多多通知";
		}
		Intent intent = new Intent(mContext, MainActivity.class);
		// Tapping the notification opens MainActivity through the PendingIntent.
		Notification notify=new Notification.Builder(mContext)
		.setContentIntent(PendingIntent.getActivity(mContext, 0, intent, 0))
		.setContentTitle(title)
		.setContentText(text)
		.setSmallIcon(R.drawable.ic_launcher)
		.build();
		notify.icon=R.drawable.ic_launcher; 
		notify.tickerText=title; 
		notify.when=System.currentTimeMillis(); 
		notify.defaults= Notification.DEFAULT_SOUND;
		// This overwrites the previous line, so DEFAULT_ALL is what applies.
		notify.defaults=Notification.DEFAULT_ALL;
		NotificationManager nm=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id means each new notification replaces the one shown before.
		nm.notify(0x1123, notify);
	}
	
	/** Show a new view from the web page */
	@JavascriptInterface
	public void newview(String url,String title) {
		// A null or empty title falls back to a fixed default.
		if(title==null||title.equals("")) {
			title="粉多多";
		}
		Intent intent = new Intent();
		intent.setClass(mContext, SubWindowActivity.class);
		// SubWindowActivity reads these extras under the keys URL and TITLE.
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		mContext.startActivity(intent);
	}

	/** Show a new view which supporting coockie from the web page */
	@JavascriptInterface
	public void newview_cookie(String url,String title) {
		if(title==null||title.equals("")) {
			title="粉多多";
		}
		Intent intent = new Intent();
		intent.setClass(mContext, SubWindowActivity.class);
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", title);
		// Same as newview apart from this flag, which asks the sub window to enable cookies.
		intent.putExtra("ENABLE_COOKIE", true);
		mContext.startActivity(intent);
	}
	
	/** close sub view from web page */
	@JavascriptInterface
	public void closesubview() {
		// Needs a SubWindowActivity to have set its static instance; it finishes whichever one
		// that field points to.
		SubWindowActivity.instance.finish();	
	}

	/** close sub view from web page */
	@JavascriptInterface
	public void closesubview_cookie() {
		SubWindowActivity.instance.finish();	
	}

	/*
	  md5 .so库，通过jni计算md5。
	*/
	public native String md5(String name);
	static { 
		// Runs when the class is first loaded, so the md5 library must be loadable before any
		// bridge object is made.
		System.loadLibrary("md5");
	}
	/**
	 * use jni to get md5 string for the 
	 * input string from web page and send back.
	 * */
	@JavascriptInterface
	public String mi(String str) {
		String encrypt = "";
		try {
			// Only Exception is caught, so on failure "" is returned; an Error such as an
			// unresolved native method still propagates.
			encrypt = md5(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypt;
	}

	/** exit app */
	@JavascriptInterface
	public void exit() {
		// Broadcasts the exit request; the app is closed by whichever receiver handles this
		// action.
		Intent intent = new Intent("com.soldalin.tuideli.xwalkembed.EXIT_APP_ACTION");
		mContext.sendBroadcast(intent);
	}

	/** log from remote site*/
	@JavascriptInterface
	public void log(String msg) {
		Log.i("REMOTE", msg);
	}
	
	/**
	 * Change the main window home page by broadcasting the new url.
	 * */
	@JavascriptInterface
	public void change_home_url(String url) {
		// Receivers get the new home URL under the extra "url".
		Intent intent = new Intent("com.soldalin.tuideli.xwalkembed.CHANGE_URL_ACTION");
		intent.putExtra("url", url);
		mContext.sendBroadcast(intent);
	}
	
	/** use synchronized AndroidAlertDialog */
	@JavascriptInterface
	@SuppressLint("HandlerLeak")
	public void alert(String title, String msg) {
		// The Handler binds to the calling thread's Looper; its throw is the way out of the nested
		// Looper.loop below.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException(); 
			}
		};
		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK posts a message; handleMessage throws inside the loop, which ends loop() and
				// lets alert return.
				handler.sendMessage(handler.obtainMessage());
			}
		});
		// Canceling the dialog, such as with Back, sends the same message, so it also ends the
		// wait.
		dlg.setCancelMessage(handler.obtainMessage());
		dlg.show(); 
		// Blocks here, handling events, until the handler's RuntimeException is thrown and
		// swallowed by the empty catch.
		try{ Looper.loop(); } //开始事件队列
		catch(RuntimeException e){} 
	}


	/** use synchronized AndroidAlertDialog */
	@JavascriptInterface
	@SuppressLint("HandlerLeak")
	public boolean confirm(String title, String msg) {
		// Same exit scheme as alert: the handler throws to break out of the nested loop.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message mesg) {
				throw new RuntimeException(); 
			}
		};
		AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.setTitle(title);
		dlg.setMessage(msg);
		dlg.setButton(AlertDialog.BUTTON_POSITIVE, "是",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mConfirmResult = true;
				handler.sendMessage(handler.obtainMessage());
			}
		});
		dlg.setButton(AlertDialog.BUTTON_NEGATIVE, "否",
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				mConfirmResult = false;
				handler.sendMessage(handler.obtainMessage());
			}
		});
		dlg.setCancelMessage(handler.obtainMessage());
		// Reset before showing, so a cancel, which only sends the message, returns false.
		mConfirmResult = false;
		dlg.show(); 
		try{ Looper.loop(); } //开始事件队列
		catch(RuntimeException e){} 
		// Holds whichever value the button that ended the loop stored.
		return mConfirmResult;
	}

	/** checkupdate */
	@JavascriptInterface
	public void checkupdate() {
		final CheckUpdate check_update = new CheckUpdate(mContext);
		// The handler gets the outcome of the server version query and acts only on what == 1.
		check_update.getServerVerCode(new Handler(){  
			public void handleMessage(Message msg){  
				switch(msg.what){
				case 1:
					Boolean ret = (Boolean)msg.obj;
					// If true, the codes are compared: installed 5 and server 6 starts the update;
					// 6 and 6 shows the no-new-version message.
					if(ret) {
						int current_code = Config.getVerCode(mContext);
						int server_code = check_update.GetNewVerCode();
						if(server_code > current_code) {
							check_update.doNewVersionUpdate();
						} else {
							check_update.notNewVersionShow();
						}
					}
					break;
				}
				// Cases other than 1 fall through to the default handling.
				super.handleMessage(msg);  
			}
		});
	}

	/** get version name */
	@JavascriptInterface
	public String getversion(){
		return Config.getVerName(mContext);
	}

	/** share string */
	@JavascriptInterface
	public void share(String title, String text, String image){
		// Calls the two-argument showShare, which shares only the title and the text.
		showShare(title, text);
	}

	/** share string and url */
	@JavascriptInterface
	public void share(String title, String text, String image, String url){
		// Calls the four-argument showShare, which also sets the image and the link.
		showShare(title, text, image, url);
	}
		
	/** register to xinge push service */
	@JavascriptInterface
	public void xingeReg(String fdd_uid) {
		// 绑定的帐号加上"uid"前缀
		XGPushManager.registerPush(mContext.getApplicationContext(), "uid"+fdd_uid);
	}

	/** show License */
	@JavascriptInterface
	public void showLicense(String url) {
		// LicenseActivity reads the page to show from the URL extra.
		Intent intent = new Intent();
		intent.setClass(mContext, LicenseActivity.class);
		intent.putExtra("URL", url);
		mContext.startActivity(intent);
	}

	/** copy text to clipboard */
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void copy2Clipboard(String text) {
		// The copy only happens on HONEYCOMB and later; older versions do nothing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		    // Leading and trailing whitespace is trimmed before copying.
		    cmb.setText(text.trim());
		} 
	}
	
	/** close License */
	@JavascriptInterface
	public void closeLicense() {
		// Needs LicenseActivity's static instance to be set.
		LicenseActivity.instance.finish();
	}

	/** pay cash */
	@JavascriptInterface
	public void payCash(String url) {
		// CreditActivity gets the URL along with fixed red nav and white title colors.
		Intent intent = new Intent();
		intent.setClass(mContext, CreditActivity.class);
		intent.putExtra("navColor", "#ff0000");
		intent.putExtra("titleColor", "#ffffff");
		intent.putExtra("url", url);
		mContext.startActivity(intent);
	}
	
	/**
	 * The user id is set before the offers are shown, so the wall is tied to this user.
	 */
	@JavascriptInterface
	public void showDianle(String fdd_uid) {
		Dianle.setCurrentUserID(mContext, fdd_uid);
		Dianle.showOffers(mContext);
	}
	
	//用户的信息需要提前设置，设置用户信息在前
	@JavascriptInterface
	public void showDomob(String fdd_uid) {
		DMOfferWall.getInstance(mContext).setUserId(fdd_uid);
		DMOfferWall.getInstance(mContext).showOfferWall(mContext);
	}

	/**
	 * The user id and server callback are set before showOffersWall is called.
	 */
	@JavascriptInterface
	public void showYoumi(String fdd_uid) {
		OffersManager.getInstance(mContext).setCustomUserId(fdd_uid);
		OffersManager.getInstance(mContext);
		OffersManager.setUsingServerCallBack(true);
	    OffersManager.getInstance(mContext).showOffersWall();
	}
	
	/**
	 * The wall is opened by whichever receiver handles this action, with the user id under
	 * FDD_UID.
	 */
	@JavascriptInterface
	public void showWanpu(String fdd_uid) {
		Intent intent = new Intent("com.soldalin.tuideli.WANPU_WALL_SHOW_ACTION");
		intent.putExtra("FDD_UID", fdd_uid);
		mContext.sendBroadcast(intent);
	}
		
	/**
	 * Same broadcast pattern as showWanpu, with its own action name.
	 */
	@JavascriptInterface
	public void showYijifen(String fdd_uid) {
		Intent intent = new Intent("com.soldalin.tuideli.YIJIFEN_WALL_SHOW_ACTION");
		intent.putExtra("FDD_UID", fdd_uid);
		mContext.sendBroadcast(intent);
	}

	/**
	 * Passes the user id straight to the singleton's show call, with no Context.
	 */
	@JavascriptInterface
	public void showGuomob(String fdd_uid) {
		OpenIntegralWall.getInstance().show(fdd_uid);
	}
	
	/**
	 * Same broadcast pattern, with the user id under FDD_UID.
	 */
	@JavascriptInterface
	public void showMidi(String fdd_uid) {
		Intent intent = new Intent("com.soldalin.tuideli.MIDI_WALL_SHOW_ACTION");
		intent.putExtra("FDD_UID", fdd_uid);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Sets the user id on AdManager before showing its offers.
	 */
	@JavascriptInterface
	public void showYgwx(String fdd_uid) {
		AdManager.setUserID(mContext, fdd_uid);
		AdManager.showAdOffers(mContext);
	}
	
	@JavascriptInterface
	public void showBeiduo(String fdd_uid) {
		BeiduoPlatform.setUserId(fdd_uid);   //设置用户id
        BeiduoPlatform.showOfferWall();  //展示积分墙
	}
	
	/**
	 * Same broadcast pattern as the other wall actions.
	 */
	@JavascriptInterface
	public void showYeguo(String fdd_uid) {
		Intent intent = new Intent("com.soldalin.tuideli.YEGUO_WALL_SHOW_ACTION");
		intent.putExtra("FDD_UID", fdd_uid);
		mContext.sendBroadcast(intent);
	}
	
	/**
	 * Same broadcast pattern, with the user id under FDD_UID.
	 */
	@JavascriptInterface
	public void showDatouniao(String fdd_uid) {
		Intent intent = new Intent("com.soldalin.tuideli.DATOUNIAO_WALL_SHOW_ACTION");
		intent.putExtra("FDD_UID", fdd_uid);
		mContext.sendBroadcast(intent);
	}
	
	/** 分享标题和文本 */
	private void showShare(String title, String text) {
		// The share SDK is initialized on every call, before the OnekeyShare is built.
		ShareSDK.initSDK(mContext);
		OnekeyShare oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		// title标题
		oks.setTitle(title);
		// text是分享文本
		oks.setText(text);
		// Opens the share dialog with the title and text set above.
		oks.show (mContext);
	}
	
	/**
	 * Like the two-argument version, but also sets the image URL and uses url as both the link and
	 * the title link.
	 */
	private void showShare(String title, String text, String image, String url) {
		 ShareSDK.initSDK(mContext);
		 OnekeyShare oks = new OnekeyShare();
		 // 分享时Notification的图标和文字
		 oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		 // title标题
		 oks.setTitle(title);
		 // text是分享文本
		 oks.setText(text);
		 // 分享链接
		 oks.setUrl(url);
		 // The image is passed as a URL, not as a local path.
		 oks.setImageUrl(image);
		 // titleUrl是标题的网络链接
		 oks.setTitleUrl(url);
		 oks.show(mContext);
	}
}

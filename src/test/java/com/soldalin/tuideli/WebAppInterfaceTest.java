/*
 * Robolectric tests that call the object MainActivity's WebView exposes as "Android" and check the
 * visible effects: toasts, logs, clipboard, cookies, a notification, broadcasts, started
 * activities and dialogs. start builds a fresh MainActivity for each test. Broadcasts and posted
 * work take effect only after idle runs the main looper.
 */
package com.soldalin.tuideli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
	private static final String URL = "http://localhost:8000/";
	private MainActivity activity;
	private WebAppInterface bridge;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// This is the same instance the page reaches through createWebView's registration.
		bridge = (WebAppInterface) shadowOf(activity.mWebView).getJavascriptInterface("Android");
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String log(String tag) {
		// Returns the first entry for the tag and throws if nothing was logged under it.
		return ShadowLog.getLogsForTag(tag).get(0).msg;
	}

	private View open(Class<? extends Activity> cls) {
		// Checks that the next recorded start targets cls, then creates that activity from the
		// intent and returns the view it passed to setContentView.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return ((ViewGroup) Robolectric.buildActivity(cls, intent).setup().get().findViewById(android.R.id.content)).getChildAt(0);
	}

	private static String loaded(View webView) {
		return shadowOf((WebView) webView).getLastLoadedUrl();
	}

	@Test
	public void startLoadsHomeAndRunsPlainJobs() {
		assertEquals(Config.HOME_URL, loaded(activity.mWebView));
		bridge.showToast("短");
		assertEquals("短", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
		bridge.showtip("长");
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		bridge.log("网页");
		assertEquals("网页", log("REMOTE"));
		assertEquals("1.0", bridge.getversion());
		// The clipboard is expected to hold the text trimmed of spaces.
		bridge.copy2Clipboard("  复制 ");
		assertEquals("复制", ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText());
		bridge.xingeReg("7");
		assertEquals("register uid7", log("XGPush"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", bridge.mi("abc"));
	}

	@Test
	public void cookies() {
		bridge.setcookie(URL, "sid", "abc");
		assertEquals("abc", bridge.getcookie(URL, "sid"));
		assertEquals("", bridge.getcookie(URL, "none"));
		bridge.setcookie(URL, "empty", "");
		assertEquals("", bridge.getcookie(URL, "empty"));
		bridge.setcookie("http://example.com/", "sid", "x");
		assertEquals("", bridge.getcookie("http://example.com/", "sid"));
	}

	@Test
	public void shownotifyUsesDefaultTitleAndOpensMain() {
		// An empty title is expected to fall back to the default title asserted below; 0x1123 is
		// the id the notification is looked up by.
		bridge.shownotify("", "内容");
		Notification n = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0x1123);
		assertEquals("粉多多通知", shadowOf(n).getContentTitle());
		assertEquals("内容", shadowOf(n).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void broadcastsReachMain() {
		bridge.change_home_url(URL + "new.html");
		// The new URL only shows after idling, because MainActivity's receiver loads it when the
		// broadcast is delivered.
		idle();
		assertEquals(URL + "new.html", loaded(activity.mWebView));
		bridge.exit();
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void shareOpensShareSheet() {
		bridge.share("标题", "文本", "");
		// The started intent is a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("文本", send.getStringExtra(Intent.EXTRA_TEXT));
		bridge.share("标题", "文本", "", URL + "a");
		send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("文本 http://localhost:8000/a", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void offerWallsShowForUser() throws Exception {
		// An entry A:B calls showA with user "uB" and expects the log under tag B; an entry
		// without a colon is used for both parts.
		String[] walls = { "Dianle", "Domob", "Youmi", "Guomob", "Ygwx:Winad", "Beiduo", "Wanpu:WANPU",
				"Yijifen:YIJIFEN", "Midi:MIDI", "Yeguo:YEGUO", "Datouniao:DATOUNIAO" };
		for (String wall : walls) {
			String tag = wall.replaceAll(".*:", "");
			WebAppInterface.class.getMethod("show" + wall.replaceAll(":.*", ""), String.class).invoke(bridge, "u" + tag);
			// Walls shown through MainActivity's receiver only log after their broadcast is
			// delivered.
			idle();
			assertEquals("offer wall, user u" + tag, log(tag));
		}
	}

	@Test
	public void subWindowsOpenAndClose() {
		bridge.newview(URL + "sub.html", "");
		View sub = open(SubWindowActivity.class);
		assertEquals("粉多多", SubWindowActivity.instance.getTitle());
		assertEquals(URL + "sub.html", loaded(sub));
		assertNotNull(shadowOf((WebView) sub).getJavascriptInterface("Android"));
		bridge.closesubview();
		assertTrue(SubWindowActivity.instance.isFinishing());

		// Switched off first so the next assertion proves that newview_cookie turned it on.
		CookieManager.getInstance().setAcceptCookie(false);
		bridge.newview_cookie(URL + "c.html", "带cookie");
		open(SubWindowActivity.class);
		assertEquals("带cookie", SubWindowActivity.instance.getTitle());
		assertTrue(CookieManager.getInstance().acceptCookie());
		bridge.closesubview_cookie();
		assertTrue(SubWindowActivity.instance.isFinishing());

		bridge.showLicense(URL + "license.html");
		assertEquals(URL + "license.html", loaded(open(LicenseActivity.class)));
		bridge.closeLicense();
		assertTrue(LicenseActivity.instance.isFinishing());
	}

	@Test
	public void payCashShowsColouredBar() {
		bridge.payCash(URL + "pay.html");
		ViewGroup layout = (ViewGroup) open(CreditActivity.class);
		TextView bar = (TextView) layout.getChildAt(0);
		assertEquals(0xffff0000, ((ColorDrawable) bar.getBackground()).getColor());
		assertEquals(0xffffffff, bar.getCurrentTextColor());
		assertEquals(URL + "pay.html", loaded(layout.getChildAt(1)));
	}

	/** body 为 null 时无服务器；返回新对话框或 null */
	private AlertDialog checkupdate(String body) throws Exception {
		// Port 0 lets the system pick a free port, which is then written into Config.UPDATE_URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(0), 0);
		server.createContext("/", ex -> {
			// A length of 0 sends a chunked response that is ended by close.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(body.getBytes("UTF-8"));
			ex.close();
		});
		Config.UPDATE_URL = "http://localhost:" + server.getAddress().getPort() + "/update.json";
		server.start();
		// Stopping the server before any request makes the worker's fetch throw, so the handler
		// receives false.
		if (body == null) {
			server.stop(0);
		}
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		bridge.checkupdate();
		// Polls up to 20 times, 100 ms apart (about 2 s), idling each time so the worker's message
		// is handled and a dialog can appear.
		for (int i = 0; i < 20 && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
			Thread.sleep(100);
			idle();
		}
		server.stop(0);
		// Null means no new dialog appeared within the wait.
		return ShadowAlertDialog.getLatestAlertDialog() == before ? null : ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void checkupdateOffersNewerVersionOnly() throws Exception {
		// verCode 2 is expected to count as newer and verCode 1 as current.
		AlertDialog dlg = checkupdate("{\"verCode\": 2, \"verName\": \"1.1\", \"apkUrl\": \"http://localhost:8000/app.apk\"}");
		assertTrue(shadowOf(dlg).getMessage().toString().contains("1.1"));
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(URL + "app.apk", shadowOf(activity).getNextStartedActivity().getDataString());
		dlg = checkupdate("{\"verCode\": 1, \"verName\": \"1.0\", \"apkUrl\": \"\"}");
		assertTrue(shadowOf(dlg).getMessage().toString().contains("最新"));
		assertNull(checkupdate(null));
	}

	/** 像 WebView 一样在 JavaBridge 线程上调用，并点击 button（0 为取消） */
	private static <T> T onJavaBridge(Callable<T> call, int button) throws Exception {
		// The click is posted to this thread's own Looper before call runs. That Looper is never
		// looped here, so the click happens only if alert or confirm pumps it while waiting;
		// otherwise get times out.
		FutureTask<T> task = new FutureTask<>(() -> {
			Looper.prepare();
			new Handler().post(() -> {
				AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
				if (button == 0) dlg.cancel(); else dlg.getButton(button).performClick();
			});
			return call.call();
		});
		new Thread(task, "JavaBridge").start();
		return task.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void alertAndConfirmWaitForTheClick() throws Exception {
		onJavaBridge(() -> { bridge.alert("提示", "消息"); return null; }, AlertDialog.BUTTON_POSITIVE);
		ShadowAlertDialog dlg = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", dlg.getTitle());
		assertEquals("消息", dlg.getMessage());
		assertTrue(onJavaBridge(() -> bridge.confirm("确认", "继续？"), AlertDialog.BUTTON_POSITIVE));
		// Cancelling confirm is expected to give false, like the negative button.
		assertFalse(onJavaBridge(() -> bridge.confirm("确认", "继续？"), 0));
		onJavaBridge(() -> { bridge.alert("提示", "消息"); return null; }, 0);
		assertFalse(onJavaBridge(() -> bridge.confirm("确认", "继续？"), AlertDialog.BUTTON_NEGATIVE));
	}
}

/*
 * Reads a small JSON update file and offers the newer build. getServerVerCode fetches and parses
 * the file on a worker thread, fills the three m* fields and then posts one message to the given
 * Handler. After a message whose obj is true, a caller can compare GetNewVerCode with
 * Config.getVerCode and show either doNewVersionUpdate or notNewVersionShow. Until that message
 * arrives, the fields hold 0 and null.
 */
package com.soldalin.tuideli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/** 检查更新：读取 Config.UPDATE_URL 的更新文件 {"verCode":..,"verName":..,"apkUrl":..} */
public class CheckUpdate {
	private Context mContext;
	private int mNewVerCode;
	private String mNewVerName;
	private String mApkUrl;

	public CheckUpdate(Context context) {
		mContext = context;
	}

	/** 后台读取更新文件，然后发给 handler：what 为 1，obj 为是否读取成功 */
	public void getServerVerCode(final Handler handler) {
		new Thread() {
			public void run() {
				boolean ok = false;
				try {
					InputStream in = new URL(Config.UPDATE_URL).openStream();
					// The \A delimiter makes Scanner return the whole stream as one token; an
					// empty body makes next() throw, which leaves ok false.
					JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
					in.close();
					mNewVerCode = json.getInt("verCode");
					mNewVerName = json.getString("verName");
					mApkUrl = json.getString("apkUrl");
					ok = true;
				} catch (Exception e) {
					Log.e("CheckUpdate", "读取更新文件失败", e);
				}
				// Posted after both success and any caught Exception, with obj as a Boolean, so
				// the handler learns about failures too.
				handler.sendMessage(handler.obtainMessage(1, ok));
			}
		}.start();
	}

	public int GetNewVerCode() {
		return mNewVerCode;
	}

	public void doNewVersionUpdate() {
		new AlertDialog.Builder(mContext)
		.setTitle("软件更新")
		.setMessage("当前版本 " + Config.getVerName(mContext) + "，发现新版本 " + mNewVerName + "，是否更新？")
		.setPositiveButton("更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Hands mApkUrl to whatever app handles ACTION_VIEW for it; the test checks this
				// through the started intent's data.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mApkUrl)));
			}
		})
		.setNegativeButton("暂不更新", null)
		.show();
	}

	public void notNewVersionShow() {
		new AlertDialog.Builder(mContext)
		.setTitle("软件更新")
		.setMessage("当前版本 " + Config.getVerName(mContext) + "，已是最新版本")
		.setPositiveButton("确定", null)
		.show();
	}
}

/*
 * Sends text, web pages or pictures to a WeChat chat or to Moments through one shared API object,
 * and keeps one static callback waiting for the outcome. Each share first replaces that callback,
 * then builds a WXMediaMessage and sends it. If WeChat refuses the send, or a picture can't be
 * read, the failure is reported through fail on the UI thread; otherwise the answer comes later
 * through onShareResult. getInstance keeps a single instance and points it at the latest activity,
 * which fail uses.
 */
package cn.midedor.sdk.v20;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URL;

import cn.midedor.core.utils.AppUtil;
import cn.midedor.core.utils.MLog;
import cn.midedor.sdk.v20.util.BitmapUtil;
import cn.midedor.sdk.v20.wxshare.ShareCallback;

/**
 * 微信分享中心. WeChat answers a share through <applicationId>.wxapi.WXEntryActivity, which hands
 * errCode and errStr to the callback of the share that waits for them (the latest one).
 */
public class WeiXinShareCenter {

	private static final String TAG = "WeiXinShareCenter";
	private static final int THUMB_SIZE = 150;

	private static WeiXinShareCenter instance;
	/**
	 * Only one share waits at a time: starting another before an answer overwrites this, and the
	 * earlier callback is never called.
	 */
	private static ShareCallback waitingCallback;

	private Activity activity;
	private IWXAPI api;

	private WeiXinShareCenter(Activity activity) {
		// Built from the application context, so the API object does not depend on the first
		// activity.
		api = createApi(activity.getApplicationContext());
		// The app is registered with WeChat under the same id before any request is sent.
		api.registerApp(AppUtil.getMetaDataForName("WX_APP_ID"));
	}

	public static WeiXinShareCenter getInstance(Activity activity) {
		if (instance == null) {
			instance = new WeiXinShareCenter(activity);
		}
		// Updated on every call, so fail posts to the most recent activity; the API created by the
		// first call is reused.
		instance.activity = activity;
		return instance;
	}

	/**
	 * The app id is the manifest's WX_APP_ID. WeChat's signature is not checked: a share carries
	 * nothing private, and without WeChat sending fails all the same.
	 */
	public static IWXAPI createApi(Context context) {
		return WXAPIFactory.createWXAPI(context, AppUtil.getMetaDataForName("WX_APP_ID"), false);
	}

	/** WeChat's answer, from WXEntryActivity. */
	public static void onShareResult(int errCode, String errStr) {
		// Taken and cleared before the call, so an answer reaches a callback once and a second
		// answer finds nothing.
		ShareCallback callback = waitingCallback;
		waitingCallback = null;
		if (callback != null) {
			callback.onWXShareAPIEventResult(errCode, errStr);
		}
	}

	public void wxWebPageShare(String title, String text, String url, ShareCallback callback) {
		shareWebPage(title, text, url, SendMessageToWX.Req.WXSceneSession, callback);
	}

	/** Moments show a page's title alone, so the text is the title there. */
	public void wxCircleShare(String text, String url, ShareCallback callback) {
		shareWebPage(text, text, url, SendMessageToWX.Req.WXSceneTimeline, callback);
	}

	public void wxTextShare(String text, ShareCallback callback) {
		waitingCallback = callback;
		WXMediaMessage msg = new WXMediaMessage(new WXTextObject(text));
		// The description repeats the text.
		msg.description = text;
		send(msg, SendMessageToWX.Req.WXSceneSession);
	}

	public void wxPictureShare(String url, ShareCallback callback) {
		sharePicture(url, SendMessageToWX.Req.WXSceneSession, callback);
	}

	public void wxCirclePictureShare(String url, ShareCallback callback) {
		sharePicture(url, SendMessageToWX.Req.WXSceneTimeline, callback);
	}

	private void shareWebPage(String title, String text, String url, int scene, ShareCallback callback) {
		waitingCallback = callback;
		WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
		msg.title = title;
		msg.description = text;
		send(msg, scene);
	}

	/** The picture (http(s) url or file path) is read off the main thread. */
	private void sharePicture(final String url, final int scene, ShareCallback callback) {
		waitingCallback = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					// Anything starting with "http", https included, is downloaded; everything
					// else is read as a local file path.
					bitmap = url.startsWith("http") ? BitmapFactory.decodeStream(new URL(url).openStream())
							: BitmapFactory.decodeFile(url);
				} catch (Exception e) {
					MLog.e(TAG, "picture " + url + ": " + e);
				}
				// Both a thrown error and data that doesn't decode to an image end up here as
				// null.
				if (bitmap == null) {
					fail(BaseResp.ErrCode.ERR_COMM, "图片读取失败");
					return;
				}
				WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
				// The thumbnail is scaled to 150 by 150 pixels whatever the aspect ratio, then
				// turned into bytes by BitmapUtil.compressBitmap as JPEG.
				msg.thumbData = BitmapUtil.compressBitmap(
						Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true), Bitmap.CompressFormat.JPEG);
				// Sent from this worker thread.
				send(msg, scene);
			}
		}).start();
	}

	private void send(WXMediaMessage msg, int scene) {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request a transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = scene;
		// false means WeChat took nothing and no answer will come, so the failure is reported here
		// instead.
		if (!api.sendReq(req)) {
			fail(BaseResp.ErrCode.ERR_SENT_FAILED, "发送到微信失败");
		}
	}

	private void fail(final int errCode, final String errStr) {
		// Posted to the activity's UI thread, so failures reach the callback on the main thread,
		// as WeChat's answers from WXEntryActivity do.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onShareResult(errCode, errStr);
			}
		});
	}
}

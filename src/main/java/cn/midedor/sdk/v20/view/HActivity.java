package cn.midedor.sdk.v20.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import cn.midedor.core.utils.MLog;

/**
 * H5页面: the page at wapRequestUrl, sent with its referer when one is given, in landscape or
 * portrait as the landscape extra says. Links of other schemes than http(s) go to the app that
 * handles them. Back leaves the page.
 */
public class HActivity extends Activity {

	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		setRequestedOrientation(intent.getBooleanExtra("landscape", true)
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("http")) {
					return false;
				}
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					MLog.e("HActivity", "no app for " + url);
				}
				return true;
			}
		});
		setContentView(webView);

		String url = intent.getStringExtra("wapRequestUrl");
		String referer = intent.getStringExtra("referer");
		if (TextUtils.isEmpty(referer)) {
			webView.loadUrl(url);
		} else {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", referer);
			webView.loadUrl(url, headers);
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}

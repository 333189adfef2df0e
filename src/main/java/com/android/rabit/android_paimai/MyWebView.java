/*
 * Shows one web page in an embedded WebView, taking the header text from the "title" extra and the
 * address from the "url" extra. Links open in the same view, and the inherited progress layout is
 * shown while a page loads. Both the header back button and the back key step back through WebView
 * history before closing.
 */
package com.android.rabit.android_paimai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.manyi.mobile.lib.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/*
 * WebView 
 */
public class MyWebView extends ParentActivity {

	@ViewInject(R.id.mywebview)
	private WebView mywebview;

	private String ls_title;
	private String ls_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the inherited head_title, btn_back and
		// progress_layout fields are then used below without any lookup here.
		setContentView(R.layout.mywebview);

		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		ls_title = intent.getStringExtra("title");
		ls_url = intent.getStringExtra("url");

		mywebview.getSettings().setJavaScriptEnabled(true); // 支持javascript
		try {
			// An exception from loading is reported to analytics instead of ending onCreate.
			mywebview.loadUrl(ls_url);
		} catch (Exception e) {
			MobclickAgent.reportError(this_context, e);
		}
		mywebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progress_layout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progress_layout.setVisibility(View.GONE);
			}

		});
		head_title.setText(ls_title);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mywebview.canGoBack()) {
					mywebview.goBack();// 返回上一页面
				} else {
					finish();
				}

			}
		});
	}

	/**
	 * The back key only pops WebView history; with no history left it falls through to the default
	 * handling, which closes the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mywebview.canGoBack()) {
			mywebview.goBack(); // goBack()表示返回WebView的上一页面
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}

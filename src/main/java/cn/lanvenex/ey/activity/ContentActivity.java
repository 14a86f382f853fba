/*
 * Shows a web page, whose URL comes from the "url" Intent extra, inside a pull-to-refresh WebView.
 * The WebView stays hidden behind a progress bar until ContentWebViewClient reports the page
 * finished, and that client also routes link and tel URLs. A SubColumn in the "sub_column" extra
 * supplies the header title; without one the header is hidden.
 */
package cn.lanvenex.ey.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanvenex.column.HonestyApp;
import cn.lanvenex.column.R;
import cn.lanvenex.column.model.SubColumn;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

import java.lang.reflect.Method;

public class ContentActivity extends Activity {

	PullToRefreshWebView pullToRefresh;
	View progressBar;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		pullToRefresh = ((PullToRefreshWebView) findViewById(R.id.webView));
		pullToRefresh.setVisibility(View.GONE);

		webView = pullToRefresh.getRefreshableView();

		// Replaces the user-agent prefix with the app's version name, e.g. "Mozilla/5.0 (Linux;
		// ...)" becomes "honesty_ey/1.0.0 (Linux; ...)" when the version name is 1.0.0.
		webView.getSettings().setUserAgentString(
				webView
						.getSettings()
						.getUserAgentString()
						.replaceAll(
								"Mozilla/[\\d]{1,}\\.[\\d]{1,}",
								"honesty_ey/"
										+ HonestyApp.getInstance()
												.getVersionName()));

		progressBar = findViewById(R.id.progressBar);

		Intent intent = getIntent();
		SubColumn column = (SubColumn) intent.getSerializableExtra("sub_column");
		if (column != null) {
			TextView t_title = (TextView) findViewById(R.id.txt_title);
			t_title.setText(column.title);
		} else {
			findViewById(R.id.linearLayout).setVisibility(View.GONE);
		}

		WebSettings webSettings = webView.getSettings();

		// 启用JavaScript
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new ContentWebViewClient(this));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// 设置载入内容的url
		String url = intent.getStringExtra("url");
		webView.loadUrl(url);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name "activity", but only on API 17
			// and above.
			webView.addJavascriptInterface(this, "activity");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Navigates the WebView away from the current page to a fixed asset URL when the activity
		// ends.
		webView.loadUrl("file:///android_asset/nonexistent.html");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and only leaves the activity once there is no page
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		com.a.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
		try {
			if (webView != null) {
				// onResume is looked up by name and invoked reflectively; any failure is printed
				// and otherwise ignored.
				Method m = webView.getClass().getMethod("onResume");
				m.invoke(webView, (Object[]) null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

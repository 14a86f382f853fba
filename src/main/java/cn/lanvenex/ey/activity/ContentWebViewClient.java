/*
 * Decides where each link tapped in ContentActivity's page goes, and toggles that activity's
 * progress bar and page view around each load.
 */
package cn.lanvenex.ey.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ContentWebViewClient extends WebViewClient {

	final ContentActivity activity;

	ContentWebViewClient(ContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadResource(WebView view, String url) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
		activity.pullToRefresh.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.toLowerCase().startsWith("link")) {
			url = "http" + url.substring(4);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			activity.startActivity(i);
		} else if (url.startsWith("tel")) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			activity.startActivity(i);
		} else {
			// Other URLs load in place with the page hidden until onPageFinished shows it again;
			// returning true keeps the WebView from handling the URL itself.
			activity.pullToRefresh.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.VISIBLE);
			view.loadUrl(url);
		}

		return true;
	}
}

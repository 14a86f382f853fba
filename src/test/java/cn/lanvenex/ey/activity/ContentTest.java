/*
 * Drives ContentActivity as it is opened from the main screen's in-app page item, with WebView
 * calls observed through Robolectric's shadow. The progress bar shows while a page loads and gives
 * way to the pull-to-refresh view when onPageFinished is called by hand. Link and tel urls leave
 * the app, while other urls load in place, and back walks the WebView history.
 */
package cn.lanvenex.ey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.lanvenex.column.R;

import host.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

	private ContentActivity content;
	private WebView webView;
	private ShadowWebView engine;

	/** The in-app page of the main screen's second menu item, as a tap opens it. */
	@Before
	public void openPage() throws Exception {
		SuperColumnActivity main = Screens.openMain();
		// Cell 1 is the in-app page item, so the tap starts ContentActivity directly without a
		// network thread.
		Screens.tapMenu(main, 1);
		content = (ContentActivity) Phone.launch(shadowOf(main).getNextStartedActivity());
		webView = content.pullToRefresh.getRefreshableView();
		engine = shadowOf(webView);
	}

	@Test
	public void pageLoadsWithAppAgentBehindProgressWithoutTitleBar() {
		assertEquals(Screens.base() + "page-1.html", engine.getLastLoadedUrl());
		// The WebView's user agent starts with the app's own tag and version.
		assertTrue(webView.getSettings().getUserAgentString().startsWith("honesty_ey/1.0.0"));
		// No sub_column extra was sent, so the title bar stays hidden.
		assertFalse(content.findViewById(R.id.linearLayout).isShown());
		assertTrue(content.progressBar.isShown());
		assertFalse(content.pullToRefresh.isShown());
		engine.getWebViewClient().onPageFinished(webView, engine.getLastLoadedUrl());
		assertFalse(content.progressBar.isShown());
		assertTrue(content.pullToRefresh.isShown());
	}

	@Test
	public void linkAndTelLeaveTheAppOtherLinksLoadInPlace() {
		engine.getWebViewClient().onPageFinished(webView, engine.getLastLoadedUrl());
		// The link scheme is swapped for http and the page is opened outside the app.
		assertTrue(engine.getWebViewClient().shouldOverrideUrlLoading(webView, "link://127.0.0.1/a.html"));
		assertEquals("http://127.0.0.1/a.html", shadowOf(content).getNextStartedActivity().getDataString());
		engine.getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086");
		Intent dial = shadowOf(content).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// Any other url loads in the same view and shows the progress bar again, with the refresh
		// view gone until that page finishes.
		engine.getWebViewClient().shouldOverrideUrlLoading(webView, Screens.base() + "page-2.html");
		assertEquals(Screens.base() + "page-2.html", engine.getLastLoadedUrl());
		assertTrue(content.progressBar.isShown());
		assertEquals(View.GONE, content.pullToRefresh.getVisibility());
	}

	@Test
	public void backGoesThroughPageHistory() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		content.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// With no history, back does not call goBack.
		assertEquals(0, engine.getGoBackInvocations());
		engine.pushEntryToHistory(Screens.base() + "page-1.html");
		engine.pushEntryToHistory(Screens.base() + "page-2.html");
		assertTrue(content.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, engine.getGoBackInvocations());
		assertEquals(Screens.base() + "page-1.html", webView.getOriginalUrl());
	}
}

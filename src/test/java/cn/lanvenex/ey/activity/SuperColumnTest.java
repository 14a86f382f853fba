/*
 * Checks the main screen built from the test server's start document: three menu cells in server
 * order, the path each cell's openWith takes, and the fallback to the welcome screen when no start
 * data is held. It also covers the background and version updates the start document announces,
 * sharing, and leaving with two backs. ColumnService is one shared instance, so a test that
 * changes its menu list changes it for every later screen in that run.
 */
package cn.lanvenex.ey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lanvenex.column.R;
import cn.lanvenex.column.model.MenuItem;
import cn.lanvenex.column.model.SubColumn;
import cn.lanvenex.ey.column.ColumnService;

import host.Phone;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SuperColumnTest {

	private SuperColumnActivity main;
	private ViewGroup menu;

	@Before
	public void openMain() throws Exception {
		main = Screens.openMain();
		menu = (ViewGroup) main.findViewById(R.id.superItemLayout);
	}

	@Test
	public void menuShowsEachItemOverPlaceholder() {
		assertEquals(3, menu.getChildCount());
		assertEquals("新闻", ((TextView) menu.getChildAt(0).findViewById(R.id.txt_name)).getText());
		assertEquals("官方网站", ((TextView) menu.getChildAt(2).findViewById(R.id.txt_name)).getText());
		// The first item's colour string reaches the cell as an opaque ARGB int.
		assertEquals(0xffc0392b, ((ColorDrawable) menu.getChildAt(0).getBackground()).getColor());
		// Width 36 is the bundled main background, shown before any download.
		assertEquals(36, Screens.imageWidth(main)); // bg_main
	}

	@Test
	public void noStartDataGoesBackToWelcome() throws Exception {
		Field menus = ColumnService.class.getDeclaredField("superColumns");
		menus.setAccessible(true);
		// Clears the menu as if no start load had succeeded.
		menus.set(ColumnService.INSTANCE, null);
		SuperColumnActivity again = (SuperColumnActivity) Phone.launch(new Intent(main, SuperColumnActivity.class));
		assertEquals(WelcomeActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void emptyMenuTakesNoHeight() throws Exception {
		// getSuperColumns hands out the service's own list, so clearing it empties the menu for
		// the relaunch.
		ColumnService.INSTANCE.getSuperColumns().clear();
		SuperColumnActivity again = (SuperColumnActivity) Phone.launch(new Intent(main, SuperColumnActivity.class));
		assertEquals(0, again.findViewById(R.id.superItemLayout).getMeasuredHeight());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void subColumnItemOpensColumnList() throws Exception {
		// Cell 0 opens with 0, so the sub columns are fetched on a thread and the test waits for
		// the next screen.
		menu.getChildAt(0).performClick();
		Intent next = Phone.waitForNext(5000);
		assertEquals(SubColumnActivity.class.getName(), next.getComponent().getClassName());
		ArrayList<SubColumn> columns = (ArrayList<SubColumn>) next.getSerializableExtra("sub_column_list");
		assertEquals(2, columns.size());
		assertEquals("科技", columns.get(1).title);
	}

	@Test
	public void pageAndBrowserItemsOpenTheirUrl() {
		menu.getChildAt(1).performClick();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(ContentActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(Screens.base() + "page-1.html", page.getStringExtra("url"));
		// An in-app page opened from the menu carries no column.
		assertNull(page.getSerializableExtra("sub_column"));

		menu.getChildAt(2).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Screens.base() + "page-2.html", browser.getDataString());
	}

	/**
	 * Points the first item at a path that yields no usable answer. The fetch fails with the
	 * bad-data message, nothing starts within a second, and the main screen stays open.
	 */
	@Test
	public void failedColumnFetchToastsAndStays() throws Exception {
		((MenuItem) ColumnService.INSTANCE.getSuperColumns().get(0)).url = Screens.base() + "missing";
		menu.getChildAt(0).performClick();
		assertNull(Phone.waitForNext(1000));
		assertEquals("服务器数据有误，请稍后再试", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void newerBackgroundIsDownloadedAndShownNextTime() throws Exception {
		// The start document announces main background version 2. Once that version is stored, a
		// fresh main screen shows the 30-wide downloaded image.
		assertEquals(2, Screens.downloadedVersion(main, "main_version_code"));
		assertEquals(30, Screens.imageWidth(Screens.openMain()));
	}

	@Test
	public void newerVersionPromptsAndOpensDownload() {
		// The latest dialog after opening the main screen offers the newer version, and its
		// message includes 1.1.0.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1.0"));
		assertEquals("下次", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the posted work so that the intent for the download url is started.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Screens.base() + "column.apk",
				shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void shareSendsStartMessage() {
		main.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the start document's message.
		assertEquals("推荐一个好用的阅读应用：" + Screens.base(), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void backTwiceLeaves() {
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back only warns, and the key event is consumed.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		try (Screens.NoExit exit = new Screens.NoExit()) {
			try {
				// The second back calls System.exit(0), which NoExit turns into this exception.
				main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			} catch (SecurityException expected) {
			}
			assertEquals(Integer.valueOf(0), exit.status);
			assertTrue(main.isFinishing());
		}
	}
}

/*
 * Opens the sub column screen through the first menu cell and checks the pager against the sub
 * columns the test server serves. Each column gets one page filled by its item list, and the
 * indicator's colour follows the selected page whether it turns by a title tap or in code. An
 * empty list gives an empty strip, and a tapped item opens its page under the column's title bar.
 */
package cn.lanvenex.ey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanvenex.column.R;
import cn.lanvenex.column.model.SubColumn;
import cn.lanvenex.ey.column.SubColumnPagerAdapter;
import cn.lanvenex.ey.ui.IndicatorView;

import host.Phone;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubColumnTest {

	private SubColumnActivity screen;
	private ViewPager pager;
	private IndicatorView indicator;

	@Before
	public void openFromMenu() throws Exception {
		Screens.tapMenu(Screens.openMain(), 0);
		// SubColumnLoadThread starts the screen from a worker thread, so the test waits for the
		// intent rather than reading it at once.
		screen = (SubColumnActivity) Phone.launch(Phone.waitForNext(5000));
		pager = (ViewPager) screen.findViewById(R.id.viewPager);
		indicator = (IndicatorView) screen.findViewById(R.id.indicatorView);
	}

	private ListView page(int position) throws Exception {
		// Pager children are taken in page order. A list gets its adapter only once its
		// ContentLoadThread finishes, so this waits up to 100 times 50 ms.
		ListView list = (ListView) pager.getChildAt(position);
		for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
			Phone.waitForNext(50);
		}
		return list;
	}

	private int indicatorColor() throws Exception {
		// The colour is kept only in a private paint, which is read here by reflection.
		Field paint = IndicatorView.class.getDeclaredField("indicatorPaint");
		paint.setAccessible(true);
		return ((Paint) paint.get(indicator)).getColor();
	}

	@Test
	public void onePagePerColumnWithItsItems() throws Exception {
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("科技", SubColumnPagerAdapter.INSTANCE.getTitle(1));
		ListView list = page(0);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("第一条要闻", ((TextView) first.findViewById(R.id.txt_title)).getText());
		assertEquals("要闻摘要一", ((TextView) first.findViewById(R.id.txt_sub_title)).getText());
		// The first item has an image url; the second does not.
		assertEquals(View.VISIBLE, first.findViewById(R.id.img_content).getVisibility());
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list)
				.findViewById(R.id.img_content).getVisibility());
	}

	@Test
	public void titleTapTurnsPageAndSwipeMovesIndicator() throws Exception {
		assertEquals(0xffc0392b, indicatorColor());
		long now = SystemClock.uptimeMillis();
		// With two titles splitting the strip, a touch at three quarters of its width lands on the
		// second title.
		indicator.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
				indicator.getWidth() * 3 / 4, 5, 0));
		assertEquals(1, pager.getCurrentItem());
		assertEquals(0xff2471a3, indicatorColor());

		pager.setCurrentItem(0);
		// A page change made in code updates the colour too.
		assertEquals(0xffc0392b, indicatorColor());
	}

	@Test
	public void columnWithoutSubColumnsShowsEmptyStrip() throws Exception {
		Intent intent = new Intent(screen, SubColumnActivity.class);
		intent.putExtra("sub_column_list", new ArrayList<SubColumn>());
		SubColumnActivity empty = (SubColumnActivity) Phone.launch(intent);
		// With no titles the strip has no width.
		assertEquals(0, empty.findViewById(R.id.indicatorView).getWidth());
	}

	@Test
	public void contentItemOpensPageUnderColumnTitle() throws Exception {
		ListView list = page(0);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Screens.base() + "page-2.html", intent.getStringExtra("url"));
		assertEquals("要闻", ((SubColumn) intent.getSerializableExtra("sub_column")).title);
		ContentActivity content = (ContentActivity) Phone.launch(intent);
		assertEquals("要闻", ((TextView) content.findViewById(R.id.txt_title)).getText());
		// Unlike the menu's in-app page, an item page carries its column, so the title bar shows.
		assertTrue(content.findViewById(R.id.linearLayout).isShown());
	}
}

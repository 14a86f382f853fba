/*
 * Single shared pager adapter for the sub column screen. setColumns must run before anything else:
 * it stores the activity and list, attaches itself to the screen's ViewPager and IndicatorView,
 * and colours the indicator for the first page shown. Each page is a fresh ListView whose items a
 * ContentLoadThread fetches, so a page that is built again after destroyItem fetches again.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.lanvenex.column.R;
import cn.lanvenex.column.model.SubColumn;
import cn.lanvenex.ey.ui.IndicatorView;
import cn.lanvenex.ey.ui.TitleProvider;

import java.util.ArrayList;

/**
 * One page per sub column, each a list of its content items; the titles go to the screen's
 * IndicatorView, whose indicator takes the selected column's theme colour.
 */
public final class SubColumnPagerAdapter extends PagerAdapter implements TitleProvider,
		ViewPager.OnPageChangeListener {

	public static final SubColumnPagerAdapter INSTANCE = new SubColumnPagerAdapter();

	private Activity activity;
	private ArrayList<SubColumn> columns;
	private IndicatorView indicatorView;

	private SubColumnPagerAdapter() {
	}

	public final void setColumns(Activity activity, ArrayList<SubColumn> columns) {
		this.activity = activity;
		// Stored before setAdapter, which asks for getCount at once.
		this.columns = columns;
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		viewPager.setAdapter(this);
		indicatorView = (IndicatorView) activity.findViewById(R.id.indicatorView);
		indicatorView.setViewPager(viewPager);
		indicatorView.setOnPageChangeListener(this);
		// With no columns there is no page 0 to read a colour from.
		if (!columns.isEmpty()) {
			onPageSelected(viewPager.getCurrentItem());
		}
	}

	@Override
	public final int getCount() {
		return columns.size();
	}

	@Override
	public final String getTitle(int position) {
		return columns.get(position).title;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		ListView listView = new ListView(activity);
		container.addView(listView);
		// The view is returned at once, still empty; the thread attaches its adapter when the
		// items arrive.
		new ContentLoadThread(activity, listView, columns.get(position)).start();
		return listView;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// The page object is the ListView itself.
		return view == object;
	}

	@Override
	public final void onPageSelected(int position) {
		// themeColor is a packed ARGB int, which is 0 when the server's colour could not be
		// parsed.
		indicatorView.setIndicatorColor(columns.get(position).themeColor);
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}

/*
 * Builds the main screen's menu grid from the menus of the last successful start load, with one
 * inflated cell per item in list order, so a cell's child index equals its item's position. bind
 * needs that load to have happened, since it iterates getSuperColumns directly.
 */
package cn.lanvenex.ey.column;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvenex.column.ImageOptions;
import cn.lanvenex.column.R;
import cn.lanvenex.column.model.MenuItem;
import cn.lanvenex.ey.activity.SuperColumnActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Fills the main screen's grid with one cell per menu item of the start document. */
public final class SuperColumnController {

	public static final SuperColumnController INSTANCE = new SuperColumnController();

	private SuperColumnController() {
	}

	public final void bind(SuperColumnActivity activity) {
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.superItemLayout);
		LayoutInflater inflater = activity.getLayoutInflater();
		for (MenuItem item : ColumnService.INSTANCE.getSuperColumns()) {
			View cell = inflater.inflate(R.layout.item_menu, layout, false);
			// A colour string such as "#c0392b" becomes 0xffc0392b.
			cell.setBackgroundColor(Color.parseColor(item.backgroundColor));
			((TextView) cell.findViewById(R.id.txt_name)).setText(item.name);
			ImageLoader.getInstance().displayImage(item.iconUrl,
					(ImageView) cell.findViewById(R.id.img_icon), ImageOptions.simpleOptions);
			cell.setOnClickListener(new MenuClickListener(activity, item));
			layout.addView(cell);
		}
	}
}

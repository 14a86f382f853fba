/*
 * Shows the content items already fetched for one sub column and opens an item's page on tap. A
 * worker thread builds it with the finished list and passes it to runOnUiThread. run then attaches
 * it to the ListView as both adapter and click listener, so the list view is touched only on the
 * UI thread. getView binds each row from the item at that position, and onItemClick passes the
 * item's url and the column to ContentActivity.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanvenex.column.ImageOptions;
import cn.lanvenex.column.R;
import cn.lanvenex.column.model.ContentItem;
import cn.lanvenex.column.model.SubColumn;
import cn.lanvenex.ey.activity.ContentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** A sub column's content items; run on the UI thread, it becomes its list's adapter. */
final class ContentListAdapter extends BaseAdapter implements Runnable,
		AdapterView.OnItemClickListener {

	private final Activity activity;
	private final ListView listView;
	private final SubColumn column;
	private final ArrayList<ContentItem> items;

	ContentListAdapter(Activity activity, ListView listView, SubColumn column, ArrayList<ContentItem> items) {
		this.activity = activity;
		this.listView = listView;
		this.column = column;
		this.items = items;
	}

	@Override
	public final void run() {
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id; this adapter never changes items after construction.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.item_content, parent, false);
		ContentItem item = items.get(position);
		((TextView) view.findViewById(R.id.txt_title)).setText(item.title);
		((TextView) view.findViewById(R.id.txt_sub_title)).setText(item.subTitle);
		ImageView imageView = (ImageView) view.findViewById(R.id.img_content);
		// Visibility is set both ways because a recycled row may come from an item whose image was
		// hidden.
		imageView.setVisibility(item.imageUrl != null ? View.VISIBLE : View.GONE);
		if (item.imageUrl != null) {
			ImageLoader.getInstance().displayImage(item.imageUrl, imageView,
					ImageOptions.defaultOptions);
		}
		return view;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ContentActivity.class);
		intent.putExtra("url", items.get(position).contentUrl);
		// The column goes along as a Serializable extra, so the page can show the column's title
		// bar.
		intent.putExtra("sub_column", column);
		activity.startActivity(intent);
	}
}

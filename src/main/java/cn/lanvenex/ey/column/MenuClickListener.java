/*
 * Handles a tap on a main-screen menu cell according to its item's openWith value. Only the sub
 * column case needs the network, so only that case goes to a separate thread.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.lanvenex.column.model.MenuItem;
import cn.lanvenex.ey.activity.ContentActivity;

/** openWith 0: the sub columns behind the url; 1: the in-app page; else the system browser. */
final class MenuClickListener implements View.OnClickListener {

	private final Activity activity;
	private final MenuItem item;

	MenuClickListener(Activity activity, MenuItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public final void onClick(View v) {
		if (item.openWith == 0) {
			new SubColumnLoadThread(activity, item.url).start();
		} else if (item.openWith == 1) {
			Intent intent = new Intent(activity, ContentActivity.class);
			// No sub_column extra is sent, so the page opens without a column title bar.
			intent.putExtra("url", item.url);
			activity.startActivity(intent);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)));
		}
	}
}

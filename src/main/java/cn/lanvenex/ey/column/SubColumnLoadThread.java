/*
 * Fetches the sub columns behind a menu url on its own thread and opens SubColumnActivity with the
 * list as a Serializable extra. On failure it toasts the detail on the UI thread, and the current
 * screen stays open.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.content.Intent;

import cn.lanvenex.column.LoadException;
import cn.lanvenex.ey.activity.SubColumnActivity;

final class SubColumnLoadThread extends Thread {

	private final Activity activity;
	private final String url;

	SubColumnLoadThread(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		try {
			Intent intent = new Intent(activity, SubColumnActivity.class);
			intent.putExtra("sub_column_list", ColumnService.INSTANCE.getSubColumns(url));
			activity.startActivity(intent);
		} catch (LoadException e) {
			activity.runOnUiThread(new ToastRunnable(activity, e.getDetail()));
		}
	}
}

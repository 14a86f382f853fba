/*
 * Fetches one sub column's items off the UI thread and hands the result back to it: the list as a
 * new ContentListAdapter, or the LoadException's detail as a toast.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.widget.ListView;

import cn.lanvenex.column.LoadException;
import cn.lanvenex.column.model.SubColumn;

final class ContentLoadThread extends Thread {

	private final Activity activity;
	private final ListView listView;
	private final SubColumn column;

	ContentLoadThread(Activity activity, ListView listView, SubColumn column) {
		this.activity = activity;
		this.listView = listView;
		this.column = column;
	}

	@Override
	public final void run() {
		try {
			// getContentItems runs on this thread before anything is posted.
			activity.runOnUiThread(new ContentListAdapter(activity, listView, column,
					ColumnService.INSTANCE.getContentItems(column)));
		} catch (LoadException e) {
			activity.runOnUiThread(new ToastRunnable(activity, e.getDetail()));
		}
	}
}

/*
 * Shows a long toast for a worker thread once posted with runOnUiThread, using the application
 * rather than the activity as its context.
 */
package cn.lanvenex.ey.column;

import android.app.Activity;
import android.widget.Toast;

final class ToastRunnable implements Runnable {

	private final Activity activity;
	private final String text;

	ToastRunnable(Activity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public final void run() {
		Toast.makeText(activity.getApplication(), text, Toast.LENGTH_LONG).show();
	}
}

/*
 * Runs the startup load off the main thread and keeps the splash visible for at least five seconds
 * before opening SuperColumnActivity; a LoadException instead shows a toast and ends the process.
 */
package cn.lanvenex.ey.activity;

import android.content.Intent;
import android.view.Display;

import cn.lanvenex.column.LoadException;
import cn.lanvenex.ey.column.ColumnService;

final class WelcomeThread extends Thread {

	final WelcomeActivity activity;

	WelcomeThread(WelcomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			long time = System.currentTimeMillis();
			Display display = activity.getWindowManager().getDefaultDisplay();
			ColumnService.INSTANCE.loadStart(display.getWidth(),
					display.getHeight());
			// Pads to 5000 ms in total: a 1200 ms load sleeps 3800 ms, while a 6000 ms load gives
			// a negative value and no sleep.
			int toSleep = (int) (5000 - (System.currentTimeMillis() - time));
			if (toSleep > 0) {
				try {
					Thread.sleep(toSleep);
				} catch (InterruptedException e) {
				}
			}
			activity.startActivity(new Intent(activity,
					SuperColumnActivity.class));
			activity.finish();
		} catch (LoadException e) {
			activity.runOnUiThread(new ShowErrorRunnable(this, e));
			try {
				Thread.sleep(5000);
			} catch (InterruptedException interrupted) {
			}
			activity.finish();
			System.exit(1);
		}
	}
}

/*
 * Posted to the UI thread by WelcomeThread to show a LoadException's detail as a long toast
 * through the application context.
 */
package cn.lanvenex.ey.activity;

import android.widget.Toast;

import cn.lanvenex.column.LoadException;

final class ShowErrorRunnable implements Runnable {

	final WelcomeThread welcomeThread;
	private final LoadException error;

	ShowErrorRunnable(WelcomeThread welcomeThread, LoadException error) {
		this.welcomeThread = welcomeThread;
		this.error = error;
	}

	@Override
	public final void run() {
		Toast.makeText(welcomeThread.activity.getApplication(),
				error.getDetail(), Toast.LENGTH_LONG).show();
	}

}

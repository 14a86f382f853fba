/*
 * Test helpers that open the app's screens against the local server started by Phone.server and
 * read back what those screens show. openMain repeats the start load that comes before the main
 * screen, so every test sees the same menu and start document.
 */
package cn.lanvenex.ey.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.lanvenex.column.R;
import cn.lanvenex.ey.column.ColumnService;

import host.Phone;

import java.security.Permission;

/** The app's screens as the tests open them, and what they show. */
final class Screens {

	static String base() {
		return app().getString(R.string.server_url);
	}

	/** The main screen as WelcomeThread opens it, after a start. */
	static SuperColumnActivity openMain() throws Exception {
		Phone.server();
		ColumnService.INSTANCE.loadStart(480, 800);
		return (SuperColumnActivity) Phone.launch(new Intent(app(), SuperColumnActivity.class));
	}

	/** Taps the main screen's menu cell at position. */
	static void tapMenu(SuperColumnActivity main, int position) {
		((ViewGroup) main.findViewById(R.id.superItemLayout)).getChildAt(position).performClick();
	}

	/** The width of the background image a screen shows. */
	static int imageWidth(Activity activity) {
		ImageView view = (ImageView) activity.findViewById(R.id.imageView);
		// Assumes the image view holds a bitmap drawable; its width tells the bundled background
		// from a downloaded one.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/** The image version stored under key, once ColumnDownloadThread has stored it (5 s at most). */
	static long downloadedVersion(SuperColumnActivity main, String key) throws InterruptedException {
		// Polls every 50 ms, up to 100 times; -1 means the key is still unset.
		for (int i = 0; i < 100 && main.preferences.getLong(key, -1) == -1; i++) {
			Thread.sleep(50);
		}
		return main.preferences.getLong(key, -1);
	}

	static Application app() {
		return org.robolectric.RuntimeEnvironment.getApplication();
	}

	/** Turns System.exit into a SecurityException and keeps its status. */
	static final class NoExit extends SecurityManager implements AutoCloseable {
		/**
		 * volatile because System.exit can be called from an app thread while the test thread
		 * polls this value.
		 */
		volatile Integer status;

		NoExit() {
			System.setSecurityManager(this);
		}

		/**
		 * Allows every other permission check, so installing this manager changes only exit.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing stops the exit, so the test JVM keeps running and the caller sees a
			// SecurityException.
			throw new SecurityException("exit " + status);
		}

		@Override
		public void close() {
			System.setSecurityManager(null);
		}
	}
}

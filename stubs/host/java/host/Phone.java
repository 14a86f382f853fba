/*
 * start() repeats a cycle until no new intent comes. Each launched activity is printed as an
 * indented tree of its visible texts, page URLs and resource names of ids above a threshold,
 * followed by any showing dialog and the latest toast. Then waitForNext idles the main looper
 * every 50 ms for up to 8 s.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.lanvenex.column.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the phone: under Robolectric it starts the content server, gives the device an id,
 * launches the app from its manifest's launcher, then each activity the app starts, and prints
 * what each screen shows. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public final class Phone {

	public static final String DEVICE_ID = "860000000000001";

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		server();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Activity activity = launch(intent);
			print(activity);
			intent = waitForNext(8000);
		}
	}

	/** Starts the content server at the app's server_url and gives the device an id. */
	public static ContentServer server() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(DEVICE_ID);
		return ContentServer.start(app.getString(R.string.server_url));
	}

	/** Builds and shows an activity of the app, as the system does for a started one. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The next intent the app starts, waiting for it while the main thread runs its queue. */
	public static Intent waitForNext(long millis) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (long end = System.nanoTime() + millis * 1000000; System.nanoTime() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			// An intent without a component is only printed here, where Android would resolve it
			// against the installed apps.
			if (next != null && next.getComponent() == null) {
				System.out.println("-> outside the app: " + next);
			} else if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	public static void print(Activity activity) throws InterruptedException {
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("  [dialog] " + shadowOf(dialog).getTitle() + ": "
					+ shadowOf(dialog).getMessage());
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = null;
		if (view instanceof WebView) {
			line = "page " + shadowOf((WebView) view).getLastLoadedUrl();
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line = ((TextView) view).getText().toString();
		} else if (view.getId() > 0x7f000000) {
			line = "[" + view.getResources().getResourceEntryName(view.getId()) + "]";
		}
		if (line != null) {
			System.out.println(indent + line);
			indent += "  ";
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i), indent);
		}
	}
}

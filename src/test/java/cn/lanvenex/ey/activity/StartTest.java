/*
 * Runs the app from its launcher entry against the test server. A first start opens the main
 * screen and downloads a newer welcome image, which the next start shows. A start with the server
 * down toasts the connection message and exits.
 */
package cn.lanvenex.ey.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;


import host.ContentServer;
import host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensMainThenNextStartShowsDownloadedWelcome() throws Exception {
		ContentServer server = Phone.server();
		Intent launcher = Screens.app().getPackageManager()
				.getLaunchIntentForPackage(Screens.app().getPackageName());
		Activity welcome = Phone.launch(launcher);
		assertEquals(36, Screens.imageWidth(welcome)); // bg_start

		Intent next = Phone.waitForNext(8000);
		assertEquals(SuperColumnActivity.class.getName(), next.getComponent().getClassName());
		// The device id arrives intact after the Base64 and URL encoding in loadStart.
		assertEquals(Phone.DEVICE_ID, server.deviceId);
		// WelcomeThread finishes the screen just after it starts the next one.
		for (int i = 0; i < 100 && !welcome.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(welcome.isFinishing());

		SuperColumnActivity main = (SuperColumnActivity) Phone.launch(next);
		assertEquals(2, Screens.downloadedVersion(main, "welcome_version_code"));
		welcome = Phone.launch(launcher);
		// Width 36 is the bundled welcome image and 30 the downloaded one.
		assertEquals(30, Screens.imageWidth(welcome));
		Phone.waitForNext(8000);
	}

	@Test
	public void serverDownToastsDetailAndCloses() throws Exception {
		Phone.server();
		ContentServer.stop();
		try (Screens.NoExit exit = new Screens.NoExit()) {
			Activity welcome = Phone.launch(Screens.app().getPackageManager()
					.getLaunchIntentForPackage(Screens.app().getPackageName()));
			// Polls up to 200 times, 50 ms each, for the app to call System.exit.
			for (int i = 0; i < 200 && exit.status == null; i++) {
				Phone.waitForNext(50);
			}
			assertEquals("无法连接服务器，请检查网络设置", ShadowToast.getTextOfLatestToast());
			// A failed start exits with status 1.
			assertEquals(Integer.valueOf(1), exit.status);
			assertTrue(welcome.isFinishing());
		}
	}
}

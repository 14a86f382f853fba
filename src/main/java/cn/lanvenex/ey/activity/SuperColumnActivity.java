/*
 * Main screen after loading: it shows the cached main background, starts background downloads for
 * changed welcome and main images, offers an app update when the server's version code is higher,
 * and handles double-back exit and sharing. All data comes from ColumnService; if it has no super
 * columns yet, the activity hands over to WelcomeActivity, which calls loadStart. The
 * welcome_img.jpg and main_img.jpg files written here are the ones WelcomeActivity and this screen
 * decode on their next start.
 */
package cn.lanvenex.ey.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.lanvenex.column.HonestyApp;
import cn.lanvenex.column.R;
import cn.lanvenex.ey.column.ColumnService;
import cn.lanvenex.ey.column.SuperColumnController;
import cn.lanvenex.column.model.ImageInfo;
import cn.lanvenex.column.model.VersionInfo;

import java.io.File;

public class SuperColumnActivity extends Activity implements DialogInterface.OnClickListener {

	SharedPreferences preferences = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_super_column);

		if (ColumnService.INSTANCE.getSuperColumns() == null) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
			return;
		}

		ImageView backgroundImgView = (ImageView) findViewById(R.id.imageView);
		try {
			// A missing or undecodable cached file falls back to the bundled bg_main image.
			Bitmap bitmap = BitmapFactory.decodeFile(new File(getCacheDir(),
					"main_img.jpg").getAbsolutePath());
			if (bitmap != null) {
				backgroundImgView.setImageBitmap(bitmap);
			} else {
				backgroundImgView.setImageResource(R.drawable.bg_main);
			}
		} catch (Exception e) {
			backgroundImgView.setImageResource(R.drawable.bg_main);
		}

		// Must be set before downloadIfUpdated runs, because ColumnDownloadThread writes through
		// this field.
		preferences = getPreferences(MODE_PRIVATE);
		SuperColumnController.INSTANCE.bind(this);

		ImageInfo welcomeInfo = ColumnService.INSTANCE.getWelcomeBackground();
		ImageInfo mainInfo = ColumnService.INSTANCE.getMainBackground();
		String welcomeImgPath = new File(getCacheDir(), "welcome_img.jpg")
				.getAbsolutePath();
		String mainImgPath = new File(getCacheDir(), "main_img.jpg")
				.getAbsolutePath();

		downloadIfUpdated(welcomeInfo, welcomeImgPath, "welcome_version_code");
		downloadIfUpdated(mainInfo, mainImgPath, "main_version_code");

		VersionInfo info = ColumnService.INSTANCE.getAppVersion();
		// getVersionCode returns -1 when its lookup fails, so any positive server code then
		// triggers the prompt.
		if (info != null && HonestyApp.getInstance().getVersionCode() < info.versionCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("升级提示");
			builder.setMessage("发现新版本:" + info.versionName + "\r\n更新说明:" + info.updateNotes);
			builder.setPositiveButton("更新", this);
			if (!info.skippable) {
				builder.setNegativeButton("下次", null);
			}
			builder.show();
		}

	}

	private void downloadIfUpdated(ImageInfo info, String path, String key) {
		// -1 is the default, so the first run downloads whenever info exists; the test is
		// inequality, so a stored 3 against a server 4, or against a server 2, both start a
		// download.
		long lastImgVersion = preferences.getLong(key, -1);
		if (info != null && lastImgVersion != info.version) {
			new ColumnDownloadThread(this, info, path, key).start();
		}
	}

	private long lastBackPressTime;
	private Toast exitToast;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first Back always shows the toast; a second
			// Back within 2000 ms, e.g. presses at 10000 and 11500 ms, finishes and ends the
			// process.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				if (exitToast == null) {
					exitToast = Toast.makeText(this, "再按一次退出程序",
							Toast.LENGTH_SHORT);
				}
				exitToast.show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.b.d.b(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.b.d.a(this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only the update button uses this listener; it opens the release's download link in an
		// external viewer.
		VersionInfo info = ColumnService.INSTANCE.getAppVersion();
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(info.downloadUrl));
		startActivity(i);
	}

	public void share(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// Shares ColumnService's start message as plain text through a system chooser.
		intent.putExtra(Intent.EXTRA_TEXT, ColumnService.INSTANCE.getStartMessage());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, "选择分享方式"));
	}
}

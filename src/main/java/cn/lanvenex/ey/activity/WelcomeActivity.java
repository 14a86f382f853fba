/*
 * Splash screen: shows welcome_img.jpg from the cache directory, which SuperColumnActivity
 * downloads, or the bundled bg_start when that file is missing or undecodable, then starts
 * WelcomeThread, which loads data and moves on to SuperColumnActivity.
 */
package cn.lanvenex.ey.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import cn.lanvenex.column.R;

import java.io.File;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		ImageView backgroundImgView = (ImageView) findViewById(R.id.imageView);
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(new File(getCacheDir(),
					"welcome_img.jpg").getAbsolutePath());
			if (bitmap != null) {
				backgroundImgView.setImageBitmap(bitmap);
			} else {
				backgroundImgView.setImageResource(R.drawable.bg_start);
			}
		} catch (Exception e) {
			backgroundImgView.setImageResource(R.drawable.bg_start);
		}

		com.a.b.d.c(getApplicationContext());
		// The thread holds this activity and finishes it itself, both on success and after a load
		// error.
		new WelcomeThread(this).start();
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

}

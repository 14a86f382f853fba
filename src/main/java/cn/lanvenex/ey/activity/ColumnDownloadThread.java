/*
 * Downloads one background image to a file off the main thread, then records its version in the
 * activity's preferences under prefKey only if the saved file decodes as a bitmap.
 */
package cn.lanvenex.ey.activity;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import cn.lanvenex.ey.column.ColumnService;
import cn.lanvenex.column.model.ImageInfo;

final class ColumnDownloadThread extends Thread {

	private final ImageInfo info;
	private final String imagePath;
	private final String prefKey;
	final SuperColumnActivity activity;

	ColumnDownloadThread(SuperColumnActivity activity, ImageInfo info,
			String imagePath, String prefKey) {
		this.activity = activity;
		this.info = info;
		this.imagePath = imagePath;
		this.prefKey = prefKey;
	}

	@Override
	public final void run() {
		try {
			// On any failure the stored version is left unchanged, so the next downloadIfUpdated
			// call sees a mismatch and tries again.
			ColumnService.INSTANCE.downloadFile(info.imageUrl, imagePath);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(e);
			return;
		}
		try {
			if (BitmapFactory.decodeFile(imagePath) != null) {
				SharedPreferences.Editor editor = activity.preferences.edit();
				editor.putLong(prefKey, info.version);
				editor.commit();
			}
		} catch (Exception ex) {

		}
	}

}

/*
 * Application object set up once per process: onCreate starts the shared image loader with a
 * default configuration, turns off its logging, and only then stores itself for getInstance, so
 * getInstance returns null before that point. The version helpers read this package's own
 * PackageInfo and swallow any failure, returning -1 or "1.0.0" instead.
 */
package cn.lanvenex.column;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;

public class HonestyApp extends Application {

	private static HonestyApp instance = null;

	public static HonestyApp getInstance() {
		return instance;
	}

	public final String getTelephonyDeviceId() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
	}

	public final int getVersionCode() {
		int versionCode = -1;
		try {
			versionCode = getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

	public final String getVersionName() {
		String versionName = "1.0.0";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).build();

		ImageLoader.getInstance().init(config);

		L.writeLogs(false);

		instance = this;
	}

}

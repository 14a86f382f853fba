package cn.lanvenex.column;

import android.app.Application;
import android.telephony.TelephonyManager;

import com.b.a.b.f;
import com.b.a.b.g;
import com.b.a.b.h;

public class HonestyApp extends Application {

	private static HonestyApp instance = null;

	public static HonestyApp getInstance() {
		return instance;
	}

	public final String getDeviceId2() {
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

		g config = new h(
				this).a();

		f.a().a(config);

		com.b.a.c.d.a();

		instance = this;
	}

}

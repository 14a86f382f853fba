package com.a.b;

import android.content.Context;

/**
 * Stand-in for the third-party statistics SDK, named as the app calls it. The real one reports to
 * an outside service; this one records nothing and sends nothing.
 */
public final class d {

	/** A screen resumes. */
	public static void a(Context context) {
	}

	/** A screen pauses. */
	public static void b(Context context) {
	}

	/** The app starts. */
	public static void c(Context context) {
	}
}

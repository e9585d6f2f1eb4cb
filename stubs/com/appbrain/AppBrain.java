package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad SDK, which no registry here serves: no network; the interstitial
 * "shows" (one log line) once init was called.
 */
public final class AppBrain {

	private static boolean initialized;
	private static final Ads ADS = new Ads();

	private AppBrain() {
	}

	public static void init(Context context) {
		initialized = true;
	}

	public static Ads getAds() {
		return ADS;
	}

	public static final class Ads {
		public boolean showInterstitial(Context context) {
			if (!initialized) {
				return false;
			}
			Log.i("AppBrain", "interstitial shown");
			return true;
		}
	}
}

package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.startapp.android.publish.ads.splash.SplashConfig;

/**
 * Stand-in for the StartApp ad SDK's ad, which no registry here serves: no network; a load makes
 * the ad ready, a show of a ready ad logs one line and uses it up, and the splash logs one line.
 */
public class StartAppAd {

	public enum AdMode {
		VIDEO
	}

	private boolean ready;

	public StartAppAd(Context context) {
	}

	public void loadAd() {
		ready = true;
	}

	public void loadAd(AdMode mode) {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean showAd() {
		if (!ready) {
			return false;
		}
		ready = false;
		Log.i("StartApp", "ad shown");
		return true;
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
		Log.i("StartApp", "splash shown");
	}
}

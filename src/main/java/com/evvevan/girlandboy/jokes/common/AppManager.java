/*
 * Rotates full-screen ads among the StartApp, AppBrain and Appnext providers, preloading the next
 * one after each successful show, and opens the store page for rating. A static instance keeps the
 * activity; the constructor calls loadNextAd, so an ad starts loading before showAds is first
 * called. The static _adIndex, taken modulo max_adIndex, picks which provider to show and to
 * preload, and it advances only when an ad really shows. After destroy clears the instance,
 * showMoreApps and rateUs do nothing until getInstance runs again.
 */
package com.evvevan.girlandboy.jokes.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.evvevan.girlandboy.jokes.R;
import com.appbrain.AppBrain;
import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.Random;

public class AppManager {
	private Activity _activity;
	private static AppManager _instance;
	private FullScreenVideo fullScreenVideo;
	private Interstitial interstitial;
	private StartAppAd startAppAd;
	/**
	 * Static, so every instance, including those from getNewIntance, shares one rotation position.
	 */
	private static int _adIndex = 0;
	private static int max_adIndex = 2;

	static {
		// With max_adIndex 4, slot 3 matches no provider branch, so on API 14 and above only the
		// interstitial fallback is tried for it.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			max_adIndex = 4;
		}
	}

	private AppManager(Activity activity) {
		_activity = activity;
		loadNextAd(_activity);
	}

	/**
	 * Method checks if the device has an Internet connection.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMan != null) {
			NetworkInfo[] info = conMan.getAllNetworkInfo();
			if (info != null) {
				// Returns true at the first network that is connected or connecting; it returns
				// false when there is no connectivity service or no network info.
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED
							|| info[i].getState() == NetworkInfo.State.CONNECTING) {
						return true;
					}
			}
		}
		return false;
	}

	public static AppManager getInstance(Activity activity) {
		// Created once; later calls ignore their activity argument and keep the first one.
		if (_instance == null) {
			_instance = new AppManager(activity);
		}
		return _instance;
	}

	/**
	 * The new instance is not stored in _instance, so showMoreApps and rateUs never use it, but it
	 * still starts loading an ad.
	 */
	public static AppManager getNewIntance(Activity activity) {
		return new AppManager(activity);
	}

	public static void destroy() {
		// If _instance is already null, the resulting exception is swallowed, so repeated calls
		// are harmless.
		try {
			_instance._activity = null;
			_instance.startAppAd = null;
			_instance = null;
		} catch (Exception exception) {
		}
	}

	public static void showMoreApps() {
		if (_instance != null && _instance._activity != null) {

			_instance.showAds(_instance._activity);
		}

	}

	/**
	 * Example with max_adIndex 4: slot 0 tries StartApp, slot 1 AppBrain and slot 2 the Appnext
	 * video; on API 14 and above any slot whose ad did not show then falls back to the Appnext
	 * interstitial.
	 */
	public void showAds(Activity activity) {
		boolean adShown = false;
		if (_adIndex % max_adIndex == 0) {
			adShown = startapp();
		} else if (_adIndex % max_adIndex == 1) {
			adShown = AppBrain.getAds().showInterstitial(activity);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (_adIndex % max_adIndex == 2 && !adShown) {
				adShown = fullscreenvideo();
			}
			if (!adShown)
				adShown = interstitial();
		}
		// On failure the index stays put, so the next call retries the same slot.
		if (adShown) {
			_adIndex++;
			loadNextAd(activity);
		}

	}

	private void loadNextAd(Activity activity) {
		AppBrain.init(activity);
		// Below API 14 the Appnext branches are skipped, so StartApp is always the one preloaded
		// there.
		if (_adIndex % max_adIndex == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			startAppAd = new StartAppAd(activity);
			// On API 16 and above, about one load in three asks StartApp for a video ad.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && new Random().nextInt(3) == 1) {
				startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
			} else
				startAppAd.loadAd();
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (_adIndex % max_adIndex == 1) {
				interstitial = new Interstitial(activity,
						activity.getString(R.string.appnext_placement));
				interstitial.loadAd();
			} else if (_adIndex % max_adIndex == 2) {
				fullScreenVideo = new FullScreenVideo(activity,
						activity.getString(R.string.appnext_placement));

				fullScreenVideo.loadAd();

			}
		}
	}

	private boolean fullscreenvideo() {
		if (fullScreenVideo != null && fullScreenVideo.isAdLoaded()) {
			fullScreenVideo.showAd();
			// The video is reloaded right after showing, so it is ready for its next turn.
			fullScreenVideo.loadAd();
			return true;
		}
		return false;
	}

	private boolean interstitial() {

		if (interstitial != null && interstitial.isAdLoaded()) {
			// The interstitial is not reloaded here; it loads again only when loadNextAd reaches
			// slot 1.
			interstitial.showAd();
			return true;
		}
		return false;
	}

	private boolean startapp() {
		if (startAppAd != null && startAppAd.isReady()) {
			// Passes on StartApp's own result, so a ready ad that fails to show does not advance
			// the rotation.
			return startAppAd.showAd();
		}
		return false;
	}

	public static void rateUs() {
		if (_instance != null && _instance._activity != null) {
			// The market URI opens the store app; if no app can handle it, startActivity throws
			// and the web listing is opened instead.
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			} catch (Exception exception) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ _instance._activity.getPackageName()));
				_instance._activity.startActivity(intent);
			}
		}
	}

}

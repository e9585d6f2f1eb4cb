package com.appnext.core;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Appnext ad SDK's common ad, which no registry here serves: no network; a load
 * makes the ad ready and a show of a ready ad logs one line and uses it up.
 */
public abstract class Ad {

	private final String placement;
	private boolean loaded;

	protected Ad(Context context, String placement) {
		this.placement = placement;
	}

	public void loadAd() {
		loaded = true;
	}

	public boolean isAdLoaded() {
		return loaded;
	}

	public void showAd() {
		if (loaded) {
			loaded = false;
			Log.i("Appnext", getClass().getSimpleName() + " shown for " + placement);
		}
	}
}

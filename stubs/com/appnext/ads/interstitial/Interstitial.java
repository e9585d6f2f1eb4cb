package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.Ad;

/** Stand-in for the Appnext interstitial ad; see com.appnext.core.Ad. */
public class Interstitial extends Ad {

	public Interstitial(Context context, String placement) {
		super(context, placement);
	}
}

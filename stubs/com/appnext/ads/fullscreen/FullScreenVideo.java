package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.Ad;

/** Stand-in for the Appnext full screen video ad; see com.appnext.core.Ad. */
public class FullScreenVideo extends Ad {

	public FullScreenVideo(Context context, String placement) {
		super(context, placement);
	}
}

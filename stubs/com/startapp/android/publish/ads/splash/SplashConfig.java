package com.startapp.android.publish.ads.splash;

/** Stand-in for the StartApp SDK's splash settings, which no registry here serves. */
public class SplashConfig {

	public enum Theme {
		BLAZE
	}

	public static SplashConfig getDefaultSplashConfig() {
		return new SplashConfig();
	}

	public SplashConfig setTheme(Theme theme) {
		return this;
	}
}

/*
 * Stand-in for the ad service's full-screen ad: ad services are not rebuilt here. It takes the
 * calls, reaches no network and never has an ad, so isLoaded() is false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}

/*
 * Stand-in for the ad service's AdRequest: ad services are not rebuilt here. It only carries the
 * calls that the screens make; no request ever leaves the device.
 */
package com.google.android.gms.ads;

public final class AdRequest {

	public static final String DEVICE_ID_EMULATOR = "emulator";

	AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}

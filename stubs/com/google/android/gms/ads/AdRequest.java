package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's SDK: a request for an ad, which the stand-in never sends.
 */
public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

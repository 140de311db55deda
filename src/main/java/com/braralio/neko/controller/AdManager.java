/*
 * Adds a banner AdView to a container found in an activity, requests an ad for it, and forwards
 * the host's resume and pause calls to that view.
 */
package com.braralio.neko.controller;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.braralio.neko.utils.Logger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdManager {

	protected AdView mAdmobView;
	Context mContext;

	public AdManager(Context context) {
		this.mContext = context;
	}

	public void showAdmobAds(Activity activity, int viewId) {
		// Cleared first so that a skipped or failed attempt never leaves onResume and onPause
		// working on an earlier view.
		mAdmobView = null;
		try {
			ViewGroup layout = (ViewGroup) activity.findViewById(viewId);
			if (layout != null) {
				mAdmobView = new AdView(activity);
				mAdmobView.setAdSize(AdSize.BANNER);
				mAdmobView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

				layout.addView(mAdmobView);

				AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

				AdRequest adRequest = adRequestBuilder.build();
				mAdmobView.loadAd(adRequest);
			}
		} catch (Exception e) {
			// Any failure while building or loading is only logged, so the banner may be left
			// added but without an ad.
			Logger.e("Failed to load Admob Ads");
		}
	}

	/**
	 * Both lifecycle calls do nothing until showAdmobAds has created a view.
	 */
	public void onResume() {
		if (mAdmobView != null)
			mAdmobView.resume();
	}

	public void onPause() {
		if (mAdmobView != null)
			mAdmobView.pause();
	}
}

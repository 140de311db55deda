package com.braralio.neko.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.common.Observer;
import com.braralio.neko.controller.AdManager;

/**
 * The screens' parent: it observes what each screen registers it with and runs the ad banner
 * with the screen.
 */
public abstract class BaseActivity extends AppCompatActivity implements Observer {
	protected AdManager mAdManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdManager = new AdManager(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		mAdManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mAdManager.onPause();
	}

	/**
	 * Each screen handles the actions it waits for.
	 */
	@Override
	public void update(Observable observable, DataEvent event) {
	}
}

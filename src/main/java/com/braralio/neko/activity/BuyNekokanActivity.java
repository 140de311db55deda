package com.braralio.neko.activity;

import android.os.Bundle;
import android.view.View;

import com.braralio.neko.R;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.controller.ControllerFactory;

import billing.Billing;

/**
 * Buys a pack of nekokan through the store. Once the store reports it paid, the nekokan are added
 * on the server and the screen ends with RESULT_OK; back ends it with RESULT_CANCELED.
 */
public class BuyNekokanActivity extends BaseActivity {
	public static final String NEKOKAN_PACK_ID = "nekokan_10";
	public static final int NEKOKAN_PACK_COUNT = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_nekokan);

		findViewById(R.id.buyButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Billing.purchase(BuyNekokanActivity.this, NEKOKAN_PACK_ID, new Billing.PurchaseListener() {
					@Override
					public void onPurchased(String productId) {
						ControllerFactory.getUserController().publishTokenNekokan(NEKOKAN_PACK_COUNT);
					}
				});
			}
		});
	}

	@Override
	public void update(Observable observable, DataEvent data) {
		super.update(observable, data);
		if (data.getAction().equals("add_nekokan")) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ControllerFactory.getUserController().addObserver(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		ControllerFactory.getUserController().deleteObserver(this);
	}
}

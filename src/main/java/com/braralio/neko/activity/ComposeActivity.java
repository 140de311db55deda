/*
 * Composes a post letter aimed at a region and a gender, each chosen from three toggle buttons
 * that behave as one single-choice group. The message is typed in EditMessageActivity and copied
 * back in onActivityResult. Sending passes the body and the enum names of both choices to the
 * letter controller, and the send_post_letter event reports the outcome. onCreate also requests
 * the user's profile, and when get_my_info_success shows no nekokan left, BuyNekokanActivity
 * opens; cancelling that purchase closes this screen.
 */
package com.braralio.neko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.braralio.neko.R;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.entity.PostLetterSend;
import com.braralio.neko.entity.User;
import com.braralio.neko.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ComposeActivity extends BaseActivity {

	/**
	 * Both request codes share onActivityResult and are told apart there.
	 */
	public static final int EDIT_TEXT_REQUESET_CODE = 1;
	public static final int BUY_NEKOKAN_REQUEST_CODE = 2;

	/**
	 * These defaults match the buttons that setToggleButton checks at start.
	 */
	Constants.PostLetterRegion postLetterRegion = Constants.PostLetterRegion.ALL;
	Constants.PostLetterGender postLetterGender = Constants.PostLetterGender.ANY;

	TextView messageText;

	Button sendButton;
	Button cancelButton;
	ToggleButton regionButtonAll;
	ToggleButton regionButtonCountry;
	ToggleButton regionButtonRegion;
	ToggleButton genderButtonAll;
	ToggleButton genderButtonMale;
	ToggleButton genderButtonFemale;

	/**
	 * Makes the three region toggles act as one choice. The clicked button is forced checked and
	 * the others cleared, which also undoes the uncheck a ToggleButton applies to itself when it
	 * is already checked and clicked again.
	 */
	View.OnClickListener onRegionCheckedChangedListener = new View.OnClickListener() {
		@Override
		public void onClick(View buttonView) {
			if (buttonView == regionButtonAll) {
				regionButtonAll.setChecked(true);
				regionButtonCountry.setChecked(false);
				regionButtonRegion.setChecked(false);
				postLetterRegion = Constants.PostLetterRegion.ALL;
			}

			if (buttonView == regionButtonCountry) {
				regionButtonAll.setChecked(false);
				regionButtonCountry.setChecked(true);
				regionButtonRegion.setChecked(false);
				postLetterRegion = Constants.PostLetterRegion.SAME_COUNTRY;
			}

			if (buttonView == regionButtonRegion) {
				regionButtonAll.setChecked(false);
				regionButtonCountry.setChecked(false);
				regionButtonRegion.setChecked(true);
				postLetterRegion = Constants.PostLetterRegion.SAME_PREFECTURE;
			}
		}
	};

	/**
	 * Same single-choice handling for the gender toggles.
	 */
	View.OnClickListener onGenderCheckedChangedListener = new View.OnClickListener() {
		@Override
		public void onClick(View buttonView) {
			if (buttonView == genderButtonAll) {
				genderButtonAll.setChecked(true);
				genderButtonMale.setChecked(false);
				genderButtonFemale.setChecked(false);
				postLetterGender = Constants.PostLetterGender.ANY;
			}

			if (buttonView == genderButtonMale) {
				genderButtonAll.setChecked(false);
				genderButtonMale.setChecked(true);
				genderButtonFemale.setChecked(false);
				postLetterGender = Constants.PostLetterGender.MALE;
			}

			if (buttonView == genderButtonFemale) {
				genderButtonAll.setChecked(false);
				genderButtonMale.setChecked(false);
				genderButtonFemale.setChecked(true);
				postLetterGender = Constants.PostLetterGender.FEMALE;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_compose_message);

		setToggleButton();
		setViewClickEvent();
		mAdManager.showAdmobAds(this, R.id.adView);
		getMyInfo();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK copies the edited text back, so leaving the editor any other way keeps
		// the current message.
		if (requestCode == EDIT_TEXT_REQUESET_CODE
				&& resultCode == RESULT_OK) {
			messageText.setText(""
							+ data.getStringExtra("message_text_content_editted"));
		}

		// Cancelling the purchase screen closes the composer too, so a user without nekokan cannot
		// stay here.
		if (requestCode == BUY_NEKOKAN_REQUEST_CODE
				&& resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	@Override
	public void update(Observable o, DataEvent data) {
		super.update(o, data);
		String action = data.getAction();

		if (action.equalsIgnoreCase("send_post_letter")) {
			try {
				// The body is a JSON string. A missing pos_letter_success key or an unparsable
				// body throws JSONException and shows the same failure toast as a false flag.
				JSONObject response = new JSONObject((String) data.getBody());
				if (response.getBoolean("pos_letter_success")) {

					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.post_letter_success_toast),
							Toast.LENGTH_SHORT).show();

					messageText.setText("");

					finish();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.post_letter_failt_toast),
							Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				Toast.makeText(
						getApplicationContext(),
						getApplicationContext().getString(
								R.string.post_letter_failt_toast),
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}

		/*
		 * If the user has no nekokan left, popup buy nekokan activity
		 */
		if (action.equalsIgnoreCase("get_my_info_success")) {
			User myInfo = (User) data.getBody();

			// Any total of zero or below opens the purchase screen; for example, 0 nekokan opens
			// it and 1 does nothing.
			if (myInfo.getNekokan().getTotalAmount() > 0) {
				// Does nothing
			} else {
				Intent intent = new Intent(this,
						BuyNekokanActivity.class);
				startActivityForResult(intent,
						BUY_NEKOKAN_REQUEST_CODE);
			}
		}
	}

	private void setViewClickEvent() {
		messageText = (TextView) findViewById(R.id.messageText);
		// Tapping the message opens the editor with the current text; the edited text comes back
		// under EDIT_TEXT_REQUESET_CODE.
		messageText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(ComposeActivity.this,
						EditMessageActivity.class);
				// setup extra data
				i.putExtra("message_text_content_to_edit",
						messageText.getText());

				startActivityForResult(i, EDIT_TEXT_REQUESET_CODE);
			}
		});

		sendButton = (Button) findViewById(R.id.compose_button_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only text is rejected with a toast; for example, "   " trims to ""
				// and nothing is sent.
				if (messageText.getText() != null
						&& !(messageText.getText().toString().trim()
								.equals(""))) {
					sendPostLetter();
				} else {
					Toast.makeText(
							getApplicationContext(),
							getApplicationContext().getString(
									R.string.post_letter_empty_toast),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		cancelButton = (Button) findViewById(R.id.compose_button_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void sendPostLetter() {
		PostLetterSend postLetterSend = new PostLetterSend();
		postLetterSend.setBody(messageText.getText().toString());
		// The targets are sent as enum constant names, such as ANY or SAME_PREFECTURE.
		postLetterSend.setTarget_gender(postLetterGender.name());
		postLetterSend.setTarget_locale(postLetterRegion.name());

		ControllerFactory.getLetterController().sendPostLetter(postLetterSend);
	}

	/**
	 * Use for checking number of remain nekokan
	 */
	private void getMyInfo() {
		// The result arrives in update as get_my_info_success and drives the nekokan check there.
		ControllerFactory.getUserController().getProfileInformation();
	}

	private void setToggleButton() {
		regionButtonAll = (ToggleButton) findViewById(R.id.compose_button_all_region);
		regionButtonCountry = (ToggleButton) findViewById(R.id.compose_button_same_country);
		regionButtonRegion = (ToggleButton) findViewById(R.id.compose_button_same_region);
		genderButtonAll = (ToggleButton) findViewById(R.id.compose_button_gender_all);
		genderButtonMale = (ToggleButton) findViewById(R.id.compose_button_gender_male);
		genderButtonFemale = (ToggleButton) findViewById(R.id.compose_button_gender_female);

		regionButtonAll.setOnClickListener(onRegionCheckedChangedListener);
		regionButtonCountry.setOnClickListener(onRegionCheckedChangedListener);
		regionButtonRegion.setOnClickListener(onRegionCheckedChangedListener);

		genderButtonAll.setOnClickListener(onGenderCheckedChangedListener);
		genderButtonMale.setOnClickListener(onGenderCheckedChangedListener);
		genderButtonFemale.setOnClickListener(onGenderCheckedChangedListener);

		// By default, we search for all location and all gender user
		regionButtonAll.setChecked(true);
		// Setting checked state in code fires no click listener, so the fields keep their matching
		// ALL and ANY defaults.
		genderButtonAll.setChecked(true);
	}

	@Override
    public void onResume() {
        super.onResume();

        // Observers exist only while resumed, so events that arrive while the editor or purchase
        // screen is in front are not delivered here.
        ControllerFactory.getNetworkController().addObserver(this);
        ControllerFactory.getUserController().addObserver(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        
        ControllerFactory.getNetworkController().deleteObserver(this);
        ControllerFactory.getUserController().deleteObserver(this);
    }
}

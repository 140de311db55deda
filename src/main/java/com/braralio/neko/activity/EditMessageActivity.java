/*
 * Edits a message on its own screen. It loads the message_text_content_to_edit extra, or an empty
 * string when that extra is absent, with the cursor at the end. The done button returns the text
 * as message_text_content_editted with RESULT_OK.
 */
package com.braralio.neko.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braralio.neko.R;

public class EditMessageActivity extends AppCompatActivity {

	EditText editText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_message);

		editText = (EditText) findViewById(R.id.messageText);

		String textToEdit = getIntent().getStringExtra(
				"message_text_content_to_edit");
		if (textToEdit == null) {
			textToEdit = "";
		}

		editText.setText(textToEdit);
		editText.setGravity(Gravity.TOP | Gravity.LEFT);
		// Places the cursor after the last character, so typing continues the existing text.
		editText.setSelection(editText.getText().length());
		
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		Button sendButton = (Button) findViewById(R.id.doneButton);
		sendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra(
						"message_text_content_editted", ""
						+ editText.getText());
				// Only this path sets RESULT_OK; leaving with back returns no result, and the
				// caller keeps its text.
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}
}

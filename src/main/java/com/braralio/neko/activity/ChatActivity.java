/*
 * Shows a chat with one partner. onCreate fills a RecyclerView from the cached letters for
 * targetUID and asks the letter controller to fetch the exchange. update then reacts to controller
 * and cache events by changing the adapter on the UI thread. targetUID and isActive are static, so
 * every instance and any other class share them. Observers are added and removed in matching
 * pairs: onCreate with onDestroy for the letter cache, and onResume with onPause for the
 * controllers. Outgoing text and image letters are inserted into the list before they are handed
 * to the letter controller.
 */
package com.braralio.neko.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.braralio.neko.R;
import com.braralio.neko.adapter.ChatAdapter;
import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.entity.Yaritori;
import com.braralio.neko.entity.YaritoriLetter;
import com.braralio.neko.utils.FileUtils;
import com.braralio.neko.utils.Logger;
import com.braralio.neko.utils.Validator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatActivity extends BaseActivity {
	private ChatAdapter mAdapter;
	private RecyclerView recyclerView;
	private EditText chatText;
	/**
	 * Request code used by pickImageFromGallerry on both API branches and matched in
	 * onActivityResult.
	 */
	private static int RESULT_LOAD_IMAGE = 1;
	private static int RESULT_LOAD_IMAGE_KIKAT = 2;

	/**
	 * onDestroy resets it to the empty string, so a later ChatActivity starts from the intent
	 * extras rather than a stale partner.
	 */
	public static String targetUID = "";
	/**
	 * True only between onResume and onPause.
	 */
	public static boolean isActive = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);

		recyclerView = (RecyclerView) findViewById(R.id.msgview);

		// initView must run before the cache read below, because it assigns targetUID from the
		// intent; otherwise the lookups would use the previous or empty uid.
		initView();

		List<YaritoriLetter> data = getCacheYaritoriLetters(targetUID);

		Yaritori yaritori = CacheFactory.getYaritoriCache().getYaritori(
				targetUID);
		// The partner of the cached exchange is handed to the adapter along with the cached
		// letters.
		mAdapter = new ChatAdapter(getApplicationContext(), data,
				yaritori.getPartner());
		recyclerView.setAdapter(mAdapter);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		// Stacking from the end anchors a short list to the bottom, so the newest letters are in
		// view when the chat opens.
		linearLayoutManager.setStackFromEnd(true);
		linearLayoutManager.setReverseLayout(false);

		recyclerView.setLayoutManager(linearLayoutManager);

		mAdManager.showAdmobAds(this, R.id.adView);

		// Unlike the controller observers, this one stays registered while paused and is removed
		// only in onDestroy.
		CacheFactory.getLetterCache().addObserver(this);
	}

	public void initView() {

		// The uid extra is applied first; a yaritori_exchange extra, when present, overrides it
		// with its partner's uid.
		String uid = getIntent().getStringExtra("target_uid");
		if (Validator.isNotNull(uid)) {
			targetUID = uid;
		}

		Yaritori yaritori = (Yaritori) getIntent().getSerializableExtra(
				"yaritori_exchange");
		TextView partnerName = (TextView) findViewById(R.id.partnerName);

		if (Validator.isNotNull(yaritori)) {
			partnerName.setText(yaritori.getPartner().getName());
			targetUID = yaritori.getPartner().getUid();
		}

		// The fetched letters arrive later in update as the get_yaritori_letter_success event.
		getYaritoriLetters(targetUID);

		chatText = (EditText) findViewById(R.id.msg);
	}

	public ArrayList<YaritoriLetter> getCacheYaritoriLetters(String partnerUID) {
		return CacheFactory.getLetterCache().getLettersDataByUID(partnerUID);
	}

	/**
	 * Requests the yaritori letters exchanged with the given partner
	 * 
	 * @param partnerUID uid of the chat partner
	 */
	public void getYaritoriLetters(String partnerUID) {
		ControllerFactory.getLetterController().getYaritoriLetter(partnerUID);
	}

	@Override
	public void onResume() {
		super.onResume();
		ControllerFactory.getUserController().addObserver(this);
		ControllerFactory.getLetterController().addObserver(this);

		isActive = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		ControllerFactory.getUserController().deleteObserver(this);
		ControllerFactory.getLetterController().deleteObserver(this);

		isActive = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		CacheFactory.getLetterCache().deleteObserver(this);
		targetUID = "";
	}

	@Override
	public void update(Observable observable, DataEvent data) {
		super.update(observable, data);
		String action = data.getAction();

		// Every adapter change below is posted with runOnUiThread, because the adapter and its
		// views may only be touched on the UI thread.
		if (action.equals("sendding_yaritori_letter")) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAdapter.notifyDataSetChanged();
				}
			});

		}

		if (action.equals("recieving_message")) {
			final YaritoriLetter response = (YaritoriLetter) data.getBody();

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The position is the item count before insertion, so it is the row's index.
					// For example, with 5 rows the letter gets position 5 and becomes the sixth
					// row, which later update_ui events target.
					response.setPosition(mAdapter.getItemCount());
					mAdapter.insert(response);
					recyclerView.smoothScrollToPosition(mAdapter
							.getItemCount());
					ControllerFactory.getLetterController()
							.cacheReceiveLetter(response, false);
				}
			});

		}

		if (action.equals("recieve_message_success")) {
			final YaritoriLetter response = (YaritoriLetter) data.getBody();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					response.setPosition(mAdapter.getItemCount());
					mAdapter.insert(response);
					recyclerView.smoothScrollToPosition(mAdapter
							.getItemCount());
					mAdapter.notifyDataSetChanged();
				}
			});

		}

		if (action.equals("update_ui")) {
			final YaritoriLetter response = (YaritoriLetter) data.getBody();
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Depends on the position assigned when the letter was inserted; the letter is
					// passed as the change payload.
					mAdapter.notifyItemChanged(response.getPosition(), response);
				}
			});
		}

		if (action.equals("open_yaritori")) {
		}

		if (action.equals("block_yaritori")) {
			Toast.makeText(this, "Block success!", Toast.LENGTH_SHORT).show();
			Logger.d("Block yaritori.");

			finish();
		}

		// Merges cached and fetched letters. Every cached letter is kept, and a fetched letter is
		// added only when indexOf finds no equal cached one, so duplicates are judged by
		// YaritoriLetter.equals. For example, cache {A,B} and response {B,C} give {A,B,C}, which
		// is then sorted by the letters' natural order.
		if (action.equals("get_yaritori_letter_success")) {
			ArrayList<YaritoriLetter> cacheYaritoriLetters = CacheFactory
					.getLetterCache().getAllLettersByUID(targetUID);
			final ArrayList<YaritoriLetter> response = (ArrayList<YaritoriLetter>) data
					.getBody();

			final ArrayList<YaritoriLetter> realYaritoriLetterList = new ArrayList<>();
			realYaritoriLetterList.addAll(cacheYaritoriLetters);
			for (YaritoriLetter letter : response) {
				if (cacheYaritoriLetters.indexOf(letter) == -1) {
					realYaritoriLetterList.add(letter);
				}
			}

			Collections.sort(realYaritoriLetterList);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
			
					// The list is rebuilt from scratch, so rows inserted earlier from the cache in
					// onCreate are not doubled.
					mAdapter.clear();
					for (YaritoriLetter letter : realYaritoriLetterList) {
						// Deleted letters are skipped but still receive the current count, which
						// the next inserted letter also gets.
						letter.setPosition(mAdapter.getItemCount());
						if (!letter.isDeleted()) {
							mAdapter.insert(letter);
						}
					}
					
					recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
					// The whole merged list, deleted letters included, is written back to the
					// cache for this partner.
					CacheFactory.getLetterCache().saveLetterData(targetUID,
							realYaritoriLetterList);
				}
			});

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick or a missing result intent sends nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();

			// Converts the picked content Uri into a file path, which becomes the image letter's
			// absolute image path.
			String picturePath = FileUtils.getPath(this, selectedImage);

			sendImageLetter(picturePath);
		}
	}

	/**
	 * Returns the Uri's own path when the query yields no cursor; otherwise it reads the
	 * MediaStore DATA column of the first row and closes the cursor.
	 */
	private String getRealPathFromURI(Uri contentURI) {
		String result;
		Cursor cursor = getContentResolver().query(contentURI, null, null,
				null, null);
		if (cursor == null) {
			result = contentURI.getPath();
		} else {
			cursor.moveToFirst();
			int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}

	public void onClick(View target) {
		switch (target.getId()) {
		case R.id.send:

			if (Validator.isNotNull(chatText.getText().toString())) {
				sendTextLetter();
			}

			break;

		case R.id.buttonMenu:
			// Creating the instance of PopupMenu
			PopupMenu popup = new PopupMenu(ChatActivity.this, target);
			// Inflating the Popup using xml file
			popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());

			// Force the popup menu to show item icons
			try {
				// Reflection reaches PopupMenu's private mPopup helper and calls the hidden
				// setForceShowIcon; any exception is caught and printed, and the menu is still
				// shown without forced icons.
				Field field = popup.getClass().getDeclaredField("mPopup");
				field.setAccessible(true);
				Object menuPopupHelper = field.get(popup);
				Class<?> cls = Class
						.forName("com.android.internal.view.menu.MenuPopupHelper");
				Method setForceIcons = cls.getDeclaredMethod(
						"setForceShowIcon", boolean.class);
				setForceIcons.setAccessible(true);
				setForceIcons.invoke(menuPopupHelper, true);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// registering popup with OnMenuItemClickListener
			popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				public boolean onMenuItemClick(MenuItem item) {
					AlertDialog.Builder alert;
					DialogInterface.OnClickListener onYesClicked;
					DialogInterface.OnClickListener onNoClicked;
					switch (item.getItemId()) {
					case R.id.sendImage:
						// Runtime permission check on API 23 and above. Until it is granted, the
						// permission is asked for, also after an earlier denial; a grant opens the picker.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
							if (ChatActivity.this
									.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								// Request code 101 is matched in onRequestPermissionsResult, which
								// opens the picker once the permission is granted.
								ActivityCompat
										.requestPermissions(
												ChatActivity.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												101);
							} else {
								pickImageFromGallerry();
							}

						} else {
							pickImageFromGallerry();
						}
						break;

					case R.id.forward:
						finish();
						break;

					case R.id.block:
						alert = new AlertDialog.Builder(ChatActivity.this);
						alert.setTitle(getResources().getString(
								R.string.chat_confirm_block_title));
						alert.setMessage(getResources().getString(
								R.string.chat_confirm_block_message));

						onYesClicked = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The activity finishes right after the request instead of waiting
								// for the block_yaritori event that update also handles.
								ControllerFactory.getUserController()
										.blockYaritori(targetUID);
								dialog.dismiss();
								finish();
							}
						};

						onNoClicked = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						};

						alert.setPositiveButton(getResources().getString(
								R.string.chat_yes), onYesClicked);
						alert.setNegativeButton(getResources().getString(
								R.string.chat_no), onNoClicked);

						alert.show();
						break;
					}
					// Returns true for every item, marking the click as handled.
					return true;
				}
			});
			// showing popup menu
			popup.show();
			break;

		case R.id.buttonBack:
			finish();
			break;
		}

	}

	private void pickImageFromGallerry() {
		// Both branches use RESULT_LOAD_IMAGE, so onActivityResult handles the document picker and
		// the legacy chooser the same way.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// For API 19+
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, RESULT_LOAD_IMAGE);

		} else {
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(
					Intent.createChooser(intent, ""),
					RESULT_LOAD_IMAGE);
		}
	}

	/**
	 * The letter is shown before it is sent; its position equals its row index, so later update_ui
	 * events can refresh that row. The input is cleared only after the hand-off.
	 */
	public void sendTextLetter() {
		YaritoriLetter letter = new YaritoriLetter();
		letter.setTargetUID(targetUID);
		letter.setSendAt(new Date());
		letter.setFromMe(true);
		letter.setBody(chatText.getText().toString());
		letter.setPosition(mAdapter.getItemCount());

		mAdapter.insert(letter);
		recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
		ControllerFactory.getLetterController().sendChatLetter(letter);
		chatText.setText("");
	}

	/**
	 * imageUri receives the file path produced in onActivityResult; it is stored as the letter's
	 * absolute image path, and the letter is shown and sent as in sendTextLetter.
	 */
	public void sendImageLetter(String imageUri) {

		YaritoriLetter letter = new YaritoriLetter();
		letter.setTargetUID(targetUID);
		letter.setSendAt(new Date());
		letter.setFromMe(true);
		letter.setImagePathAbsolute(imageUri);
		letter.setPosition(mAdapter.getItemCount());

		mAdapter.insert(letter);
		recyclerView.smoothScrollToPosition(mAdapter.getItemCount());
		ControllerFactory.getLetterController().sendChatLetter(letter);
	}

	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Only one permission is requested under code 101, so only the first result is checked.
		switch (requestCode) {
		case 101: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				pickImageFromGallerry();
			}
			return;
		}
		}
	}

}

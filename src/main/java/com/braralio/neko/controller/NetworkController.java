/*
 * Keeps one WebSocket to the chat server and carries requests from the other controllers over it.
 * A request sent while the socket is down is held as JSON text and sent once the socket opens.
 * Each incoming text frame is parsed into a DataEvent and passed to the observers of mNotifier. A
 * partner's letter also raises a system notification when ChatActivity is not active. Answers move
 * the RequestManager queue on: the head is removed and the next request is sent, so requests go
 * out one at a time.
 */
package com.braralio.neko.controller;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.braralio.neko.R;
import com.braralio.neko.activity.ChatActivity;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.connection.RequestManager;
import com.braralio.neko.connection.request.Request;
import com.braralio.neko.utils.Logger;

import de.tavendo.autobahn.WebSocketConnection;
import de.tavendo.autobahn.WebSocketException;
import de.tavendo.autobahn.WebSocketHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkController extends BaseController {

	private WebSocketConnection mConnection = new WebSocketConnection();
	private static NetworkController instace;
	private Context mContext;
	/**
	 * Fixed endpoint that every call to connectToSocketServer dials.
	 */
	final String wsuri = "ws://chat-server.example/ws";
	// Message queued while the socket is reconnecting, sent once it opens
	private String tmpMessage = null;
	// Set by closeConnection, so that the close it causes does not reconnect
	private boolean closedOnPurpose = false;
	// A request is resent this long after a close, so a server that can't be reached is not
	// retried in a tight loop
	private static final long RESEND_DELAY_MS = 5000;

	public NetworkController(Context context) {
		mContext = context;
	}

	@Override
	public void update(Observable observable, DataEvent event) {
	}

	/**
	 * Lazily creates one shared instance. Only the context passed on the first call is kept, and
	 * later contexts are ignored.
	 */
	public static NetworkController getInstance(Context context) {
		if (instace == null) {
			instace = new NetworkController(context);
		}
		return instace;
	}

	/**
	 * Clears closedOnPurpose so that an unplanned close after this connect is handled by onClose
	 * again.
	 */
	private void connectToSocketServer() {
		closedOnPurpose = false;
		try {
			mConnection.connect(wsuri, new WebSocketHandler() {

				@Override
				public void onOpen() {
					Logger.d("Status: Connected to " + wsuri);
					// Sends the single held message and then clears it, so it goes out once per
					// open.
					if (tmpMessage != null) {
						NetworkController.this.mConnection
								.sendTextMessage(tmpMessage);
					}
					tmpMessage = null;
				}

				@Override
				public void onTextMessage(String payload) {
					Logger.d("Got echo: " + payload);

					JSONObject jsonObject = null;
					boolean pushed = false;
					try {
						// A payload that is not JSON is dropped: observers get no event and the
						// request queue does not advance.
						jsonObject = new JSONObject(payload);
					} catch (JSONException e1) {
						e1.printStackTrace();
						return;
					}

					Logger.d("Got action: " + jsonObject.optString("action"));
					// optString yields "" for a missing key, and a nested object comes back as its
					// JSON text, so observers get strings in both fields.
					DataEvent dataEvent = new DataEvent(
							jsonObject.optString("action"),
							jsonObject.optString("body"));

					NetworkController.this.mNotifier.notifyObservers(dataEvent);
					if (dataEvent.getAction().equals("send_yaritori_letter")) {

						try {
							JSONObject yaritorijsonObject = jsonObject
									.optJSONObject("body").optJSONObject(
											"yaritori_letter");
							String from_uid = yaritorijsonObject
									.optString("send_from_uid");
							String message = yaritorijsonObject
									.optString("body");
							boolean from_me = yaritorijsonObject
									.optBoolean("from_me");
							// pushed is set only for a letter whose from_me is false. A letter
							// sent by this user is the answer to our own send, so the queue still
							// advances for it.
							if (yaritorijsonObject != null && !from_me) {
								pushed = true;

								if (!ChatActivity.isActive) {
									sendNotification(from_uid, message);
								}

							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					// The answered request is done; send the next queued one. A partner's letter is
					// pushed unasked, so the request at the head still waits for its answer.
					if (!pushed) {
						RequestManager.getAllRequest().poll();
						Request request = RequestManager.getAllRequest().peek();
						if (request != null) {
							sendMessage(request);
						}
					}
				}

				@Override
				public void onClose(int code, String reason) {
					Logger.d("Connection lost." + reason);
					Logger.d("Code disconnect: " + code);
					NetworkController.this.mNotifier.notifyObservers(new DataEvent(
							"connection_lost", null));

					// For any close code other than 1, the head request stays queued (peek does
					// not remove it). It is resent on the main thread after RESEND_DELAY_MS, and
					// sendMessage then reconnects because the socket is down. For code 1, the
					// socket reconnects at once unless closeConnection caused the close.
					if (code != 1) {
						final Request request = RequestManager.getAllRequest()
								.peek();
						if (request != null) {
							new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
								@Override
								public void run() {
									sendMessage(request);
								}
							}, RESEND_DELAY_MS);
						}
					} else if (!closedOnPurpose) {
						connectToSocketServer();
					}
				}
			});
		} catch (WebSocketException e) {

			Logger.d(e.toString());
		}
	}

	/**
	 * Holds only one pending message: a second call before the socket opens replaces the held JSON
	 * with its own.
	 */
	public synchronized void sendMessage(Request request) {
		if (this.mConnection.isConnected()) {
			Logger.i(" Web socket still connected");
			Logger.i(" Sending message + " + request.toJson());
			this.mConnection.sendTextMessage(request.toJson());

		} else {
			Logger.i(" Web socket is reconnecting");
			Logger.i(" Sending message + " + request.toJson());
			tmpMessage = request.toJson();
			connectToSocketServer();
		}
	}

	public void closeConnection() {
		closedOnPurpose = true;
		mConnection.disconnect();
	}

	/**
	 * Builds the notification for a partner's letter. Tapping it opens ChatActivity for that
	 * partner. It uses request code 0 and notification id 0, so a newer letter's notification
	 * replaces the one still shown.
	 */
	public void sendNotification(String partnerUID, String message) {

		Intent intent = new Intent(mContext, ChatActivity.class);
		intent.putExtra("target_uid", partnerUID);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent pIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		Uri defaultSoundUri = Uri.parse("android.resource://"
				+ mContext.getPackageName() + "/" + R.raw.done);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				mContext).setSmallIcon(R.drawable.push)
				.setContentTitle(mContext.getResources().getString(R.string.push_title))
				.setContentText(message).setAutoCancel(true)
				.setSound(defaultSoundUri).setContentIntent(pIntent);

		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(0, mBuilder.build());

	}

}

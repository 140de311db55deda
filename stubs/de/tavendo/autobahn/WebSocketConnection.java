package de.tavendo.autobahn;

import android.os.Handler;
import android.os.Looper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Stand-in for the autobahn WebSocket library, which no registry serves: one WebSocket connection
 * over Java-WebSocket's client, its handler's callbacks posted to the main thread.
 */
public class WebSocketConnection {
	private final Handler mMainThread = new Handler(Looper.getMainLooper());
	private WebSocketClient mClient;

	/**
	 * Opens the connection in the background; fails while an earlier one is still open or opening.
	 */
	public void connect(String uri, final WebSocketHandler handler) throws WebSocketException {
		if (mClient != null && !mClient.isClosed()) {
			throw new WebSocketException("already connected");
		}
		try {
			mClient = new WebSocketClient(new URI(uri)) {
				@Override
				public void onOpen(ServerHandshake handshake) {
					mMainThread.post(handler::onOpen);
				}

				@Override
				public void onMessage(String message) {
					mMainThread.post(() -> handler.onTextMessage(message));
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					int handlerCode = code == CloseFrame.NORMAL ? WebSocketHandler.CLOSE_NORMAL
							: code == CloseFrame.NEVER_CONNECTED ? WebSocketHandler.CLOSE_CANNOT_CONNECT
							: WebSocketHandler.CLOSE_CONNECTION_LOST;
					mMainThread.post(() -> handler.onClose(handlerCode, reason));
				}

				@Override
				public void onError(Exception e) {
				}
			};
		} catch (URISyntaxException e) {
			throw new WebSocketException(e.getMessage());
		}
		mClient.connect();
	}

	public boolean isConnected() {
		return mClient != null && mClient.isOpen();
	}

	public void sendTextMessage(String payload) {
		mClient.send(payload);
	}

	public void disconnect() {
		if (mClient != null) {
			mClient.close();
		}
	}
}

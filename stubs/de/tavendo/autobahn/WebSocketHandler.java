package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library, which no registry serves: the callbacks of a
 * connection, called on the main thread.
 */
public class WebSocketHandler {
	public static final int CLOSE_NORMAL = 1;
	public static final int CLOSE_CANNOT_CONNECT = 2;
	public static final int CLOSE_CONNECTION_LOST = 3;

	public void onOpen() {
	}

	public void onTextMessage(String payload) {
	}

	/**
	 * @param code how the connection ended: CLOSE_NORMAL, CLOSE_CANNOT_CONNECT or CLOSE_CONNECTION_LOST
	 */
	public void onClose(int code, String reason) {
	}
}

package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library, which no registry serves: the callbacks of a
 * connection, called on the main thread.
 */
public class WebSocketHandler {

	public void onOpen() {
	}

	public void onTextMessage(String payload) {
	}

	/**
	 * @param code the WebSocket close code (1000 normal; below 0 when no connection was made)
	 */
	public void onClose(int code, String reason) {
	}
}

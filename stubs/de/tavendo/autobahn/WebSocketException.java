package de.tavendo.autobahn;

/**
 * Stand-in for the autobahn WebSocket library, which no registry serves: the error a connect
 * raises.
 */
public class WebSocketException extends Exception {

	public WebSocketException(String message) {
		super(message);
	}
}

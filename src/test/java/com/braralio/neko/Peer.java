/*
 * A second client that registers, logs in and sends JSON requests over a WebSocket of its own,
 * matching replies by their action field. onMessage runs on the socket's thread and parses each
 * frame into the queue; next drains that queue on the test thread, so the queue is the only state
 * the two threads share. The constructor must finish registration and login before request carries
 * a token.
 */
package com.braralio.neko;

import static org.junit.Assert.assertNotNull;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ObjectNode;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Another user of the stand-in backend, on a socket of its own, speaking the app's protocol.
 */
public class Peer extends WebSocketClient {
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Holds each parsed message until next takes it; messages that next skips are removed and
     * lost.
     */
    private final BlockingQueue<JsonNode> messages = new LinkedBlockingQueue<>();
    public final String uid;
    public final String token;

    public Peer(String name, String gender, String prefecture) throws Exception {
        super(new URI("ws://chat-server.example/ws"));
        connectBlocking(5, TimeUnit.SECONDS);
        ObjectNode locale = JSON.createObjectNode();
        locale.put("country", "Japan");
        locale.put("language", "JAPANESE");
        locale.put("prefecture", prefecture);
        // The token field is not yet assigned here, so the register and login requests both carry
        // a null token.
        ObjectNode register = request("register_new_user", "user_name", name, "gender", gender);
        register.put("locale", locale);
        JsonNode keys = call(register);
        uid = keys.path("uid").getTextValue();
        token = call(request("login", "uid", uid, "secret_key", keys.path("secret_key").getTextValue()))
                .path("token").getTextValue();
    }

    public ObjectNode request(String action, String... keysAndValues) {
        ObjectNode request = JSON.createObjectNode();
        request.put("action", action);
        request.put("token", token);
        // The varargs alternate key and value: request("login", "uid", u, "secret_key", k) adds
        // uid and secret_key beside action and token, and an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            request.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return request;
    }

    /** Sends the request and gives the answer's body, or the error_response's. */
    public JsonNode call(ObjectNode request) throws Exception {
        send(request.toString());
        // Also waits for error_response, so a refused request returns the error body at once
        // instead of timing out; the blocking test reads its "error" field.
        JsonNode answer = next(request.path("action").getTextValue(), "error_response");
        return answer.path("body");
    }

    /** The next message of one of the actions; messages of others are dropped. */
    public JsonNode next(String... actions) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // The 100 ms poll lets the loop recheck the ten-second deadline; a message whose
            // action matches none of the given actions is consumed and discarded.
            JsonNode message = messages.poll(100, TimeUnit.MILLISECONDS);
            for (String action : actions) {
                if (message != null && action.equals(message.path("action").getTextValue())) {
                    return message;
                }
            }
        }
        // Asserting null as not-null always fails, raising an AssertionError that names the
        // awaited actions; the return only satisfies the compiler.
        assertNotNull("no " + String.join(" or ", actions), null);
        return null;
    }

    @Override
    public void onMessage(String message) {
        try {
            messages.add(JSON.readTree(message));
        } catch (Exception e) {
            // Thrown on the socket's thread, so a frame that is not JSON does not fail the test
            // directly; the test then times out in next.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception e) {
    }
}

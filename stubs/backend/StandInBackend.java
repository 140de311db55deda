package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the app's backend, which can't be had here: a small working server, written from
 * what the app sends and reads, that keeps its users, post letters, yaritoris, letters, uploads
 * and nekokan in memory. The WebSocket (ws://chat-server.example/ws) listens on 127.0.0.2 port
 * 80, HTTP (http://server.example/ and the media URLs at http://media.example) on 127.0.0.1 port
 * 80; stubs/hosts points those names at them. Each socket request is answered with its own
 * action and a body that the app's parsers read, or with error_response when it is refused.
 */
public class StandInBackend {
    static final String SOCKET_ADDRESS = "127.0.0.2";
    static final String HTTP_ADDRESS = "127.0.0.1";
    static final String MEDIA_URL = "http://media.example";
    static final int START_NEKOKAN = 3;
    static final int PAGE_SIZE = 20;

    private static StandInBackend running;

    private final ObjectMapper json = new ObjectMapper();
    private final Random random = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> onetimes = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, Yaritori> yaritoris = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();

    static class User {
        String uid, secretKey, name, gender, bloodType, hitokoto, iconUrl, device, pushToken;
        JsonNode locale;
        int nekokan = START_NEKOKAN;
        Date lastLaunchedAt;
        LocalDate lastCheckedDay;
        final Set<String> blocked = new HashSet<>();
        WebSocket connection;
    }

    static class Post {
        String id, body, targetGender, targetLocale;
        User from;
        Date sendAt = new Date();
    }

    static class Yaritori {
        String id, postLetterId, representText;
        User first, second;
        Date sendAt = new Date();
        final List<Letter> letters = new ArrayList<>();
    }

    static class Letter {
        String id, body, imageUrl;
        User from, to;
        Date sendAt = new Date();
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in backend: socket on " + SOCKET_ADDRESS + ":80, HTTP on " + HTTP_ADDRESS + ":80");
    }

    /**
     * Starts the servers once in this JVM and waits until both listen.
     */
    public static synchronized void start() throws Exception {
        if (running != null) {
            return;
        }
        StandInBackend backend = new StandInBackend();
        HttpServer http = HttpServer.create(new InetSocketAddress(HTTP_ADDRESS, 80), 0);
        http.createContext("/", backend::handleHttp);
        http.start();
        CountDownLatch listening = new CountDownLatch(1);
        WebSocketServer socket = new WebSocketServer(new InetSocketAddress(SOCKET_ADDRESS, 80)) {
            @Override
            public void onOpen(WebSocket connection, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket connection, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket connection, String message) {
                backend.handleSocket(connection, message);
            }

            @Override
            public void onError(WebSocket connection, Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onStart() {
                listening.countDown();
            }
        };
        socket.setReuseAddr(true);
        socket.start();
        listening.await();
        running = backend;
    }

    // ---- WebSocket ----

    synchronized void handleSocket(WebSocket connection, String message) {
        String action = "";
        try {
            JsonNode request = json.readTree(message);
            action = request.path("action").getTextValue();
            ObjectNode body = action.equals("register_new_user") ? register(request)
                    : action.equals("login") ? login(request, connection)
                    : answer(action, request, me(request, connection));
            send(connection, action, body);
        } catch (Refused e) {
            ObjectNode body = json.createObjectNode();
            body.put("request", action);
            body.put("error", e.getMessage());
            send(connection, "error_response", body);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static class Refused extends Exception {
        Refused(String reason) {
            super(reason);
        }
    }

    private ObjectNode answer(String action, JsonNode request, User me) throws Refused {
        ObjectNode body = json.createObjectNode();
        switch (action) {
            case "get_my_info":
                body.put("my_info", userJson(me));
                return body;
            case "update_my_info":
                me.name = request.path("user_name").getTextValue();
                me.iconUrl = request.path("icon_url").getTextValue();
                me.locale = request.get("locale");
                me.gender = request.path("gender").getTextValue();
                me.bloodType = request.path("blood_type").getTextValue();
                me.hitokoto = request.path("hitokoto").getTextValue();
                body.put("my_info", userJson(me));
                return body;
            case "send_post_letter":
                body.put("pos_letter_success", me.nekokan > 0);
                if (me.nekokan > 0) {
                    me.nekokan--;
                    Post post = new Post();
                    post.id = UUID.randomUUID().toString();
                    post.from = me;
                    post.body = request.path("body").getTextValue();
                    post.targetGender = request.path("target_gender").getTextValue();
                    post.targetLocale = request.path("target_locale").getTextValue();
                    posts.add(post);
                }
                return body;
            case "get_post_letter":
                ArrayNode postLetters = body.putArray("post_letters");
                List<Post> found = postsFor(me);
                int page = Math.max(request.path("page").getIntValue(), 1);
                for (Post post : found.subList(Math.min((page - 1) * PAGE_SIZE, found.size()),
                        Math.min(page * PAGE_SIZE, found.size()))) {
                    ObjectNode letter = postLetters.addObject();
                    letter.put("id", post.id);
                    letter.put("send_user", partnerJson(post.from));
                    letter.put("body", post.body);
                    letter.put("send_at", date(post.sendAt));
                }
                return body;
            case "start_yaritori":
                return startYaritori(request, me);
            case "get_yaritoris":
                ArrayNode list = body.putArray("yaritoris");
                for (Yaritori yaritori : yaritoris.values()) {
                    if (yaritori.first == me || yaritori.second == me) {
                        list.add(yaritoriJson(yaritori, me));
                    }
                }
                return body;
            case "get_yaritori_letter":
                ArrayNode letters = body.putArray("yaritori_letters");
                Yaritori yaritori = yaritoris.get(pairKey(me, user(request.path("target_uid").getTextValue())));
                if (yaritori != null) {
                    for (Letter letter : yaritori.letters) {
                        letters.add(letterJson(letter, me));
                    }
                }
                return body;
            case "send_yaritori_letter":
            case "send_yaritori_letter_image":
                return sendLetter(action, request, me);
            case "block_yaritori":
                me.blocked.add(user(request.path("target_uid").getTextValue()).uid);
                body.put("target_uid", request.path("target_uid").getTextValue());
                return body;
            case "get_random_boyaki":
                List<Post> others = new ArrayList<>();
                for (Post post : posts) {
                    if (post.from != me) {
                        others.add(post);
                    }
                }
                if (!others.isEmpty()) {
                    Post post = others.get(random.nextInt(others.size()));
                    ObjectNode boyaki = partnerJson(post.from);
                    boyaki.put("body", post.body);
                    body.put("boyaki", boyaki);
                }
                return body;
            case "update_push_token":
                me.device = request.path("device").getTextValue();
                me.pushToken = request.path("push_token").getTextValue();
                body.put("device", me.device);
                body.put("push_token", me.pushToken);
                return body;
            case "check_first_launch_today":
                body.put("first_launch_today", !LocalDate.now().equals(me.lastCheckedDay));
                me.lastCheckedDay = LocalDate.now();
                return body;
            default:
                throw new Refused("unknown action");
        }
    }

    private ObjectNode register(JsonNode request) {
        User user = new User();
        user.uid = UUID.randomUUID().toString();
        user.secretKey = UUID.randomUUID().toString();
        user.name = request.path("user_name").getTextValue();
        user.gender = request.path("gender").getTextValue();
        user.bloodType = request.path("blood_type").getTextValue();
        user.locale = request.get("locale");
        users.put(user.uid, user);
        ObjectNode body = json.createObjectNode();
        body.put("uid", user.uid);
        body.put("secret_key", user.secretKey);
        return body;
    }

    private ObjectNode login(JsonNode request, WebSocket connection) throws Refused {
        User user = users.get(request.path("uid").getTextValue());
        if (user == null || !user.secretKey.equals(request.path("secret_key").getTextValue())) {
            throw new Refused("unknown uid or secret key");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        user.connection = connection;
        user.lastLaunchedAt = new Date();
        ObjectNode body = json.createObjectNode();
        body.put("token", token);
        return body;
    }

    /**
     * The user of the request's token, now reached on this connection.
     */
    private User me(JsonNode request, WebSocket connection) throws Refused {
        User user = tokens.get(request.path("token").getTextValue());
        if (user == null) {
            throw new Refused("not logged in");
        }
        user.connection = connection;
        return user;
    }

    private User user(String uid) throws Refused {
        User user = users.get(uid);
        if (user == null) {
            throw new Refused("no such user");
        }
        return user;
    }

    /**
     * Others' post letters whose target gender and region take in this user, newest first.
     */
    private List<Post> postsFor(User me) {
        List<Post> found = new ArrayList<>();
        for (Post post : posts) {
            boolean gender = "ANY".equals(post.targetGender) || String.valueOf(me.gender).equals(post.targetGender);
            boolean country = text(post.from.locale, "country").equals(text(me.locale, "country"));
            boolean region = "ALL".equals(post.targetLocale)
                    || "SAME_COUNTRY".equals(post.targetLocale) && country
                    || "SAME_PREFECTURE".equals(post.targetLocale) && country
                    && text(post.from.locale, "prefecture").equals(text(me.locale, "prefecture"));
            if (post.from != me && gender && region && !blocked(me, post.from)) {
                found.add(0, post);
            }
        }
        return found;
    }

    private ObjectNode startYaritori(JsonNode request, User me) throws Refused {
        User partner = user(request.path("target_uid").getTextValue());
        if (partner == me || blocked(me, partner)) {
            throw new Refused("no yaritori with this user");
        }
        String key = pairKey(me, partner);
        Yaritori yaritori = yaritoris.get(key);
        if (yaritori == null) {
            yaritori = new Yaritori();
            yaritori.id = UUID.randomUUID().toString();
            yaritori.first = me;
            yaritori.second = partner;
            yaritori.postLetterId = request.path("post_letter_id").getTextValue();
            for (Post post : posts) {
                if (post.id.equals(yaritori.postLetterId)) {
                    yaritori.representText = post.body;
                }
            }
            yaritoris.put(key, yaritori);
        }
        ObjectNode toPartner = json.createObjectNode();
        toPartner.put("yaritori", yaritoriJson(yaritori, partner));
        push(partner, me, "start_yaritori", toPartner);
        ObjectNode body = json.createObjectNode();
        body.put("yaritori", yaritoriJson(yaritori, me));
        return body;
    }

    private ObjectNode sendLetter(String action, JsonNode request, User me) throws Refused {
        User partner = user(request.path("target_uid").getTextValue());
        Yaritori yaritori = yaritoris.get(pairKey(me, partner));
        if (yaritori == null || blocked(me, partner)) {
            throw new Refused("letter refused");
        }
        Letter letter = new Letter();
        letter.id = UUID.randomUUID().toString();
        letter.from = me;
        letter.to = partner;
        letter.body = request.path("body").getTextValue();
        letter.imageUrl = request.path("image_url").getTextValue();
        yaritori.letters.add(letter);
        ObjectNode toPartner = json.createObjectNode();
        toPartner.put("yaritori_letter", letterJson(letter, partner));
        push(partner, me, action, toPartner);
        ObjectNode body = json.createObjectNode();
        body.put("yaritori_letter", letterJson(letter, me));
        return body;
    }

    private boolean blocked(User one, User other) {
        return one.blocked.contains(other.uid) || other.blocked.contains(one.uid);
    }

    private static String pairKey(User one, User other) {
        return one.uid.compareTo(other.uid) < 0 ? one.uid + " " + other.uid : other.uid + " " + one.uid;
    }

    /**
     * Sends to the user when connected on another connection than the sender's.
     */
    private void push(User to, User from, String action, ObjectNode body) {
        if (to.connection != null && to.connection.isOpen() && to.connection != from.connection) {
            send(to.connection, action, body);
        }
    }

    private void send(WebSocket connection, String action, ObjectNode body) {
        ObjectNode message = json.createObjectNode();
        message.put("action", action);
        message.put("body", body);
        connection.send(message.toString());
    }

    private ObjectNode userJson(User user) {
        ObjectNode node = json.createObjectNode();
        node.put("id", user.uid);
        node.put("name", user.name);
        node.put("gender", user.gender);
        node.put("icon_url", user.iconUrl);
        node.put("blood_type", user.bloodType);
        node.put("hitokoto", user.hitokoto);
        node.put("locale", user.locale);
        if (user.lastLaunchedAt != null) {
            node.put("last_launched_at", date(user.lastLaunchedAt));
        }
        node.putObject("nekokan").put("total_amount", user.nekokan);
        return node;
    }

    private ObjectNode partnerJson(User user) {
        ObjectNode node = json.createObjectNode();
        node.put("uid", user.uid);
        node.put("name", user.name);
        return node;
    }

    private ObjectNode yaritoriJson(Yaritori yaritori, User viewer) {
        ObjectNode node = json.createObjectNode();
        node.put("id", yaritori.id);
        node.put("original_post_letter_id", yaritori.postLetterId);
        node.put("partner", partnerJson(yaritori.first == viewer ? yaritori.second : yaritori.first));
        node.put("representText", yaritori.representText);
        node.put("sendAt", yaritori.sendAt.getTime());
        return node;
    }

    /**
     * A letter as the viewer sees it: its target is the viewer's partner.
     */
    private ObjectNode letterJson(Letter letter, User viewer) {
        ObjectNode node = json.createObjectNode();
        node.put("id", letter.id);
        node.put("send_from_uid", letter.from.uid);
        node.put("target_uid", letter.from == viewer ? letter.to.uid : letter.from.uid);
        node.put("body", letter.body);
        node.put("send_at", date(letter.sendAt));
        node.put("from_me", letter.from == viewer);
        node.put("image_url", letter.imageUrl);
        return node;
    }

    private static String text(JsonNode node, String field) {
        return node == null ? "" : String.valueOf(node.path(field).getTextValue());
    }

    private static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    // ---- HTTP ----

    synchronized void handleHttp(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = exchange.getRequestBody().readAllBytes();
        try {
            if (path.equals("/")) {
                reply(exchange, 200, ("http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/media/") && media.containsKey(path)) {
                reply(exchange, 200, media.get(path));
            } else if (path.equals("/nekopost/photo/")) {
                replyJson(exchange, "url", upload(exchange, request, "photoFile"));
            } else if (path.startsWith("/nekopost/icon/")) {
                User user = user(path.substring("/nekopost/icon/".length()).replace("/", ""));
                String url = upload(exchange, request, "iconFile");
                user.iconUrl = MEDIA_URL + url;
                replyJson(exchange, "url", url);
            } else if (path.equals("/nekokan/publish-token")) {
                Map<String, String> form = form(request);
                String token = form.get("token");
                if (!tokens.containsKey(token)) {
                    throw new Refused("not logged in");
                }
                String onetime = UUID.randomUUID().toString();
                onetimes.put(token, onetime);
                replyJson(exchange, "onetime", onetime);
            } else if (path.equals("/nekokan/add")) {
                Map<String, String> form = form(request);
                User user = tokens.get(form.get("token"));
                String onetime = onetimes.remove(form.get("token"));
                if (user == null || onetime == null || !onetime.equals(form.get("onetime"))) {
                    throw new Refused("no such one-time value");
                }
                user.nekokan += Integer.parseInt(form.get("count"));
                ObjectNode body = json.createObjectNode();
                body.put("total_amount", user.nekokan);
                reply(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, new byte[0]);
            }
        } catch (Refused | RuntimeException e) {
            reply(exchange, 403, String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Keeps the file of a multipart form's part and gives the path that serves it.
     */
    private String upload(HttpExchange exchange, byte[] request, String part) throws Refused {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(request, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("name=\"" + part + "\"");
        if (start < 0) {
            throw new Refused("no " + part);
        }
        int headerEnd = text.indexOf("\r\n\r\n", start) + 4;
        int end = text.indexOf("\r\n" + boundary, headerEnd);
        String header = text.substring(start, headerEnd);
        String name = header.contains("filename=\"") ? header.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : "";
        String path = "/media/" + UUID.randomUUID() + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
        byte[] file = new byte[end - headerEnd];
        System.arraycopy(request, headerEnd, file, 0, file.length);
        media.put(path, file);
        return path;
    }

    private static Map<String, String> form(byte[] request) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(request, StandardCharsets.UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private void replyJson(HttpExchange exchange, String key, String value) throws IOException {
        ObjectNode body = json.createObjectNode();
        body.put(key, value);
        reply(exchange, 200, body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

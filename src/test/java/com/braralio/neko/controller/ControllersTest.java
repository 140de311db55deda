/*
 * Drives the controllers end to end. Before each test a user registers and logs in. Each test then
 * calls a controller method and waits for the named event in the events recorded from that
 * controller, and checks the event's body and, where it matters, what the caches now hold. A
 * second user, a Peer, sends post letters or reads pushes, so inbox filtering and yaritori pushes
 * are seen from both sides. The last two tests reach NetworkController's private connection fields
 * by reflection, to feed it bad input and to check its state after a deliberate close.
 */
package com.braralio.neko.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braralio.neko.AppTestCase;
import com.braralio.neko.Peer;
import com.braralio.neko.cache.CacheFactory;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.connection.httpresponse.DataResponse;
import com.braralio.neko.connection.request.StartYaritoriRequest;
import com.braralio.neko.connection.response.GetPostLetterResponse;
import com.braralio.neko.entity.JapanLocale;
import com.braralio.neko.entity.PostLetter;
import com.braralio.neko.entity.User;
import com.braralio.neko.entity.Yaritori;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import de.tavendo.autobahn.WebSocketConnection;

/** The app's work through the controllers, as ControllerFactory joins them. */
public class ControllersTest extends AppTestCase {
    private UserController users;
    /**
     * Events the user controller publishes, in arrival order. They are recorded only after login,
     * so each test sees just the events its own calls cause.
     */
    private List<DataEvent> userEvents;

    @Before
    public void logIn() {
        registerAndLogIn("Mika", "FEMALE", "Japan", "Nara");
        users = ControllerFactory.getUserController();
        userEvents = record(users);
    }

    @Test
    public void myInfoCarriesTheRegisteredDataAndBalance() {
        users.getProfileInformation();
        User me = (User) waitForEvent(userEvents, "get_my_info_success").getBody();
        assertEquals("Mika", me.getUserName());
        assertEquals("Nara", ((JapanLocale) me.getLocale()).getPrefecture());
        // A freshly registered user has spent nothing in this test, so its nekokan total is
        // expected to be 3.
        assertEquals(3, (int) me.getNekokan().getTotalAmount());
        assertNotNull(me.getLastLaunchedAt());
    }

    @Test
    public void updatedProfileIsAnsweredAndCached() {
        User changed = new User();
        changed.setUserName("Mika R.");
        changed.setGender("FEMALE");
        changed.setLocale(new JapanLocale("JAPANESE", "Kobe"));
        changed.setHitokoto("meow");
        // Only the update_my_info answer is awaited. The cache checks right after it rely on the
        // cache already holding the new profile by the time that event arrives.
        users.updateProfileInfo(changed);

        User answered = (User) waitForEvent(userEvents, "update_my_info").getBody();
        assertEquals("meow", answered.getHitokoto());
        User cached = CacheFactory.getUserCache().getMyPersonalUserData();
        assertEquals("Mika R.", cached.getUserName());
        assertEquals("Kobe", ((JapanLocale) cached.getLocale()).getPrefecture());
    }

    @Test
    public void inboxHoldsOnlyLettersAimedAtMe() throws Exception {
        Peer ken = new Peer("Ken", "MALE", "Nara");
        // Each row is body, target_locale, target_gender. The peer shares this user's prefecture,
        // so the first row is aimed at this female user, while the second targets men and must be
        // left out.
        String[] aimed = {"to women of Nara", "SAME_PREFECTURE", "FEMALE"};
        String[] notAimed = {"to men", "ALL", "MALE"};
        for (String[] letter : new String[][] {aimed, notAimed}) {
            ken.call(ken.request("send_post_letter", "body", letter[0], "target_locale", letter[1],
                    "target_gender", letter[2]));
        }
        users.getInbox();
        // The get_post_letter event carries raw JSON text, so the test parses it into
        // GetPostLetterResponse before reading the letters.
        GetPostLetterResponse inbox = new ObjectMapper().readValue(
                (String) waitForEvent(userEvents, "get_post_letter").getBody(), GetPostLetterResponse.class);
        List<String> bodies = new ArrayList<>();
        for (PostLetter letter : inbox.getPostLetters()) {
            bodies.add(letter.getBody());
            // The sender's uid is checked on the aimed letter only.
            if (letter.getBody().equals(aimed[0])) {
                assertEquals(ken.uid, letter.getSendUser().getUid());
            }
        }
        assertTrue(bodies.contains(aimed[0]));
        assertFalse(bodies.contains(notAimed[0]));
        ken.close();
    }

    @Test
    public void boyakiPushTokenAndFirstLaunchAreRepublished() throws Exception {
        users.updatePushToken("push-1");
        // These answers arrive as JSON text, and the test checks that the pushed token comes back
        // unchanged in the event body.
        JSONObject pushToken = new JSONObject((String) waitForEvent(userEvents, "update_push_token").getBody());
        assertEquals("push-1", pushToken.getString("push_token"));
        users.checkFirstLaunchToday();
        JSONObject first = new JSONObject((String) waitForEvent(userEvents, "check_first_launch_today").getBody());
        // The user is registered afresh before each test, so its first check of the day is
        // expected to be true.
        assertTrue(first.getBoolean("first_launch_today"));
        users.getRandomBoyaki();
        // Only the arrival of the event is checked, not its body.
        waitForEvent(userEvents, "get_random_boyaki");
    }

    @Test
    public void profileImageIsUploadedAndServedBack() throws Exception {
        users.getUploadUrl();
        // The upload below is made only after the user cache holds an upload URL, which
        // getUploadUrl fetches without blocking.
        waitFor("upload URL", () -> CacheFactory.getUserCache().getUploadUrl() != null);
        File image = File.createTempFile("icon", ".png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(image.toPath(), bytes);

        users.uploadProfile(image.getAbsolutePath());
        DataResponse answer = (DataResponse) waitForEvent(userEvents, "http_icon_file").getBody();
        // The answer's url is only a path, so it is joined to the media host before the file is
        // read back. The served bytes must equal the five written.
        String url = "http://media.example" + new JSONObject(answer.getResult()).getString("url");
        try (InputStream served = new URL(url).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }
    }

    @Test
    public void yaritoriIsStartedCachedAndListed() throws Exception {
        Peer ken = new Peer("Ken", "MALE", "Nara");
        List<DataEvent> letterEvents = record(ControllerFactory.getLetterController());
        StartYaritoriRequest start = new StartYaritoriRequest();
        // The request is built by hand and sent straight through the network controller, while its
        // answer is awaited on the letter controller's events.
        start.setToken(CacheFactory.getUserCache().getmToken());
        start.setTargetUid(ken.uid);
        start.setPostLetterId("p1");
        ControllerFactory.getNetworkController().sendMessage(start);

        Yaritori started = (Yaritori) waitForEvent(letterEvents, "start_yaritori_success").getBody();
        assertEquals("Ken", started.getPartner().getName());
        // The yaritori from the event is expected to equal the one now cached under the peer's
        // uid.
        assertEquals(started, CacheFactory.getYaritoriCache().getYaritori(ken.uid));
        // The peer receives its own start_yaritori push, in which the partner's name is this
        // user's.
        JsonNode pushed = ken.next("start_yaritori").path("body").path("yaritori");
        assertEquals("Mika", pushed.path("partner").path("name").getTextValue());

        ControllerFactory.getLetterController().getYaritoris();
        List<Yaritori> listed = (List<Yaritori>) waitForEvent(letterEvents, "get_yaritoris_success").getBody();
        assertEquals(ken.uid, listed.get(0).getPartner().getUid());
        // The letter controller's getInbox is expected to list the started yaritori first.
        assertEquals(started, ControllerFactory.getLetterController().getInbox().get(0));
        ken.close();
    }

    @Test
    public void unreadableAnswersAreReportedAsErrors() throws Exception {
        NetworkController network = ControllerFactory.getNetworkController();
        ((WebSocketClient) field(field(network, "mConnection"), "mClient")).onMessage("not json");
        users.getProfileInformation();
        waitForEvent(userEvents, "get_my_info_success");
        // Events up to here are dropped, so only the error reports caused below are counted.
        userEvents.clear();

        List<DataEvent> letterEvents = record(ControllerFactory.getLetterController());
        for (String action : new String[] {"start_yaritori", "send_yaritori_letter", "send_yaritori_letter_image",
                "get_yaritoris", "get_yaritori_letter"}) {
            // Each of the five letter actions is published with a body that is not JSON.
            network.notifyObservers(action, "not json");
        }
        // An event with a null body is published once. The counts below, 6 letter events and 1
        // user event, mean the letter controller reports it on top of its five bad bodies, while
        // the user controller reports only this one.
        network.notifyObservers(new DataEvent(null, "no action"));

        assertEquals(6, letterEvents.size());
        assertEquals(1, userEvents.size());
        letterEvents.addAll(userEvents);
        for (DataEvent event : letterEvents) {
            assertEquals("error_response", event.getAction());
        }
    }

    @Test
    public void closingTheConnectionOnPurposeKeepsItClosedUntilTheNextRequest() throws Exception {
        NetworkController network = ControllerFactory.getNetworkController();
        // A deliberate close must publish connection_lost. The loop below then gives 50 turns of
        // 10 ms, about half a second of main-looper work, after which the connection must still be
        // down.
        network.closeConnection();
        waitForEvent(userEvents, "connection_lost");
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(((WebSocketConnection) field(network, "mConnection")).isConnected());

        // A new request must open the connection again, so my info is answered once more.
        users.getProfileInformation();
        waitForEvent(userEvents, "get_my_info_success");
    }

    /**
     * Reads a private field declared on the owner's own class. getDeclaredField does not search
     * superclasses, so a field declared only in a parent throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

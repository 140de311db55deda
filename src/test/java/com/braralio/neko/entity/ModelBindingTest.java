/*
 * Checks how JSON from the server binds to the app's entities, and how requests and letters
 * serialize and compare. The first two tests pass raw JSON straight to a controller's update
 * method, as though the network had delivered it, then read the bound entity from the published
 * event. The third writes requests to JSON and reads them back with Jackson. The last covers the
 * ordering and equality of YaritoriLetter and Validator's rule for empty text.
 */
package com.braralio.neko.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.braralio.neko.AppTestCase;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.connection.request.RegisterUserRequest;
import com.braralio.neko.connection.request.UpdateMyInfoRequest;
import com.braralio.neko.controller.ControllerFactory;
import com.braralio.neko.utils.Validator;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ModelBindingTest extends AppTestCase {

    @Test
    public void myInfoBindsWithItsLocaleNekokanAndLastLaunch() {
        List<DataEvent> events = record(ControllerFactory.getUserController());
        // A full my_info with a Japanese locale. Its last_launched_at has a millisecond fraction,
        // and those 250 ms must survive into the Date.
        ControllerFactory.getUserController().update(null, new DataEvent("get_my_info",
                "{\"my_info\":{\"id\":\"u1\",\"name\":\"Mika\",\"gender\":\"FEMALE\",\"icon_url\":null,"
                        + "\"blood_type\":\"A\",\"hitokoto\":\"hi\",\"last_launched_at\":\"2026-08-01T09:30:00.250Z\","
                        + "\"locale\":{\"country\":\"Japan\",\"language\":\"JAPANESE\",\"prefecture\":\"Osaka\"},"
                        + "\"nekokan\":{\"total_amount\":5}}}"));
        // A minimal my_info whose country is not Japan and has no prefecture. It must bind to
        // OtherLocale.
        ControllerFactory.getUserController().update(null, new DataEvent("get_my_info",
                "{\"my_info\":{\"id\":\"u2\",\"locale\":{\"country\":\"France\",\"language\":\"FRENCH\"}}}"));

        User mika = (User) events.get(0).getBody();
        assertEquals("get_my_info_success", events.get(0).getAction());
        assertEquals("Mika", mika.getUserName());
        assertEquals("Osaka", ((JapanLocale) mika.getLocale()).getPrefecture());
        assertEquals(5, (int) mika.getNekokan().getTotalAmount());
        // The expected value is last_launched_at read as UTC. Its last three digits, 250, come
        // from the fraction, so reading without milliseconds would end in 000.
        assertEquals(1785576600250L, mika.getLastLaunchedAt().getTime());
        User other = (User) events.get(1).getBody();
        assertTrue(other.getLocale() instanceof OtherLocale);
        assertEquals("France", other.getLocale().getCountry());
    }

    @Test
    public void yaritoriAndLetterListsBind() {
        List<DataEvent> events = record(ControllerFactory.getLetterController());
        // Yaritori JSON mixes camelCase keys, such as representText and sendAt in epoch millis,
        // with snake_case ones, and both kinds must bind.
        ControllerFactory.getLetterController().update(null, new DataEvent("get_yaritoris",
                "{\"yaritoris\":[{\"id\":\"y1\",\"original_post_letter_id\":\"p1\",\"representText\":\"hello\","
                        + "\"sendAt\":1785576600000,\"partner\":{\"uid\":\"u2\",\"name\":\"Ken\"}}]}"));
        // The letter's send_at is ISO text with zero milliseconds. The assert below expects it to
        // equal the epoch value given as the yaritori's sendAt.
        ControllerFactory.getLetterController().update(null, new DataEvent("get_yaritori_letter",
                "{\"yaritori_letters\":[{\"id\":\"l1\",\"send_from_uid\":\"u2\",\"target_uid\":\"u2\",\"body\":\"yo\","
                        + "\"send_at\":\"2026-08-01T09:30:00.000Z\",\"from_me\":false,\"image_url\":\"http://media.example/a.jpg\"}]}"));

        // The unchecked casts rely on these success events carrying lists of the bound entities.
        Yaritori yaritori = ((List<Yaritori>) waitForEvent(events, "get_yaritoris_success").getBody()).get(0);
        assertEquals("p1", yaritori.getOriginalPostLetterId());
        assertEquals("Ken", yaritori.getPartner().getName());
        YaritoriLetter letter = ((List<YaritoriLetter>) waitForEvent(events, "get_yaritori_letter_success").getBody()).get(0);
        assertEquals("u2", letter.getSendUid());
        assertEquals("u2", letter.getTargetUID());
        assertFalse(letter.isFromMe());
        assertEquals("http://media.example/a.jpg", letter.getImageUrl());
        assertEquals(1785576600000L, letter.getSendAt().getTime());
    }

    @Test
    public void registerAndUpdateRequestsWriteTheirLocale() throws Exception {
        RegisterUserRequest register = new RegisterUserRequest();
        register.setLocale(new JapanLocale("JAPANESE", "Kyoto"));
        UpdateMyInfoRequest update = new UpdateMyInfoRequest();
        update.setLocale(new OtherLocale("France", "FRENCH"));
        update.setUserName("Mika");

        ObjectMapper json = new ObjectMapper();
        // The register request writes its own action into its JSON and nests the locale,
        // prefecture included, under locale.
        JsonNode registered = json.readTree(register.toJson());
        assertEquals("register_new_user", registered.path("action").getTextValue());
        assertEquals("Kyoto", registered.path("locale").path("prefecture").getTextValue());
        JsonNode updated = json.readTree(update.toJson());
        assertEquals("France", updated.path("locale").path("country").getTextValue());
        // user_name is the key the update request writes the name under.
        assertEquals("Mika", updated.path("user_name").getTextValue());
    }

    @Test
    public void mergedLettersSortOldestFirstAndMatchById() {
        long now = System.currentTimeMillis();
        // 200 days in milliseconds is 200 × 24 × 3600 × 1000 = 17,280,000,000. That is beyond the
        // int range, so the 200L makes the product long.
        YaritoriLetter monthsAgo = letter("a", now - 200L * 24 * 3600 * 1000);
        YaritoriLetter secondAgo = letter("b", now - 1000);
        YaritoriLetter latest = letter("c", now);
        List<YaritoriLetter> merged = new ArrayList<>(Arrays.asList(latest, monthsAgo, secondAgo));
        // compareTo orders letters by send time, oldest first, whatever order they were added in.
        Collections.sort(merged);
        assertEquals(Arrays.asList(monthsAgo, secondAgo, latest), merged);

        // A letter with id b but a different send time is found at index 1, so equals ignores the
        // send time and matches on id.
        assertEquals(1, merged.indexOf(letter("b", now)));
        // Two letters with no id set are expected to differ.
        assertNotEquals(new YaritoriLetter(), new YaritoriLetter());
        assertTrue("an empty text counts as none", Validator.isNull(""));
    }

    private static YaritoriLetter letter(String id, long time) {
        YaritoriLetter letter = new YaritoriLetter();
        letter.setId(id);
        letter.setSendAt(new Date(time));
        return letter;
    }
}

/*
 * Exercises the letter, user and yaritori caches that CacheFactory hands out. The tests check
 * three things: which event saving a letter sends to the open chat, how a Japanese country keeps
 * its prefecture, and what is still there after the factory is initialized again. Every step
 * reaches the caches only through CacheFactory, so state written in one step is what the next step
 * reads.
 */
package com.braralio.neko.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braralio.neko.AppTestCase;
import com.braralio.neko.activity.ChatActivity;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.entity.JapanLocale;
import com.braralio.neko.entity.Partner;
import com.braralio.neko.entity.Yaritori;
import com.braralio.neko.entity.YaritoriLetter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class CacheTest extends AppTestCase {

    @Test
    public void savingALetterTellsTheChatWhetherToAddOrRefreshIt() {
        LetterCache letters = CacheFactory.getLetterCache();
        // Collects the events the letter cache publishes, in order; the asserts below read them by
        // index.
        List<DataEvent> events = record(letters);
        // Points the chat at p1, the uid that every save below uses.
        ChatActivity.targetUID = "p1";
        YaritoriLetter mine = letter("l1", true);
        YaritoriLetter partners = letter("l2", false);
        // The refresh event's body must still show position 7, though the second copy of l2 never
        // has a position set. So the refresh carries the stored letter's position.
        partners.setPosition(7);

        letters.saveLetterDataAndNofify("p1", mine);
        letters.saveLetterDataAndNofify("p1", partners);
        YaritoriLetter again = letter("l2", false);
        // Saving l2 again is a duplicate by id. It gives update_ui instead of a second receive
        // event, and the count for p1 stays at 2.
        letters.saveLetterDataAndNofify("p1", again);

        // My own letter gives the sending action, while the partner's new letter gives the receive
        // action.
        assertEquals("sendding_yaritori_letter", events.get(0).getAction());
        assertEquals("recieve_message_success", events.get(1).getAction());
        assertEquals("update_ui", events.get(2).getAction());
        assertEquals(7, ((YaritoriLetter) events.get(2).getBody()).getPosition());
        assertEquals(2, letters.getLettersDataByUID("p1").size());
    }

    @Test
    public void japanInAnyCaseKeepsItsLocale() {
        // The country is passed as upper-case JAPAN, and the locale read back must still be a
        // JapanLocale with its prefecture.
        CacheFactory.getUserCache().registerMyPersonalData("Mika", "FEMALE", "JAPAN", "Nara", "JAPANESE");
        assertEquals("Nara", ((JapanLocale) CacheFactory.getUserCache().getMyPersonalUserData().getLocale())
                .getPrefecture());
    }

    @Test
    public void yaritorisAndLettersSurviveARestartAndRemovedLettersStayHidden() {
        Yaritori yaritori = new Yaritori();
        yaritori.setId("y1");
        Partner partner = new Partner();
        partner.setUid("p1");
        yaritori.setPartner(partner);
        CacheFactory.getYaritoriCache().saveYaritoriData(yaritori);
        CacheFactory.getLetterCache().saveLetterDataOnly("p1", letter("l1", true));
        // The p2 letter is saved, then its yaritori is removed. After the restart it must be
        // hidden from getLettersDataByUID yet still counted by getAllLettersByUID.
        CacheFactory.getLetterCache().saveLetterDataOnly("p2", letter("l2", false));
        CacheFactory.getLetterCache().removeYaritori("p2");

        // Initializing the factory again with the application acts as a restart, so the asserts
        // after it read what the caches kept.
        CacheFactory.initialize(RuntimeEnvironment.getApplication());

        assertEquals("p1", CacheFactory.getYaritoriCache().getYaritori("p1").getPartner().getUid());
        assertEquals(1, CacheFactory.getYaritoriCache().getYaritoris().size());
        assertEquals("l1", CacheFactory.getLetterCache().getLettersDataByUID("p1").get(0).getId());
        assertTrue(CacheFactory.getLetterCache().getLettersDataByUID("p2").isEmpty());
        assertEquals(1, CacheFactory.getLetterCache().getAllLettersByUID("p2").size());
    }

    private static YaritoriLetter letter(String id, boolean fromMe) {
        YaritoriLetter letter = new YaritoriLetter();
        letter.setId(id);
        letter.setFromMe(fromMe);
        return letter;
    }
}

package com.braralio.neko.cache;

import com.braralio.neko.activity.ChatActivity;
import com.braralio.neko.common.DataEvent;
import com.braralio.neko.common.Observable;
import com.braralio.neko.connection.request.Request;
import com.braralio.neko.dto.LetterDto;
import com.braralio.neko.entity.YaritoriLetter;

import java.util.ArrayList;

/**
 * The letters of each yaritori, by partner uid. The open chat observes it.
 */
public class LetterCache extends Observable {
    private static final String FILE = "letter.dto";
    private final LetterDto mLetterDto = CacheFactory.load(FILE, new LetterDto());

    /**
     * The partner's letters without the deleted ones.
     */
    public ArrayList<YaritoriLetter> getLettersDataByUID(String partnerUID) {
        return mLetterDto.getLettersByUid(partnerUID);
    }

    public ArrayList<YaritoriLetter> getAllLettersByUID(String partnerUID) {
        return mLetterDto.getAllLetterByUid(partnerUID);
    }

    public void saveLetterData(String partnerUID, ArrayList<YaritoriLetter> letters) {
        mLetterDto.saveYaritoriLetters(partnerUID, letters);
        CacheFactory.store(FILE, mLetterDto);
    }

    public void saveLetterDataOnly(String partnerUID, YaritoriLetter letter) {
        mLetterDto.saveOrUpdateLetter(partnerUID, letter);
        CacheFactory.store(FILE, mLetterDto);
    }

    /**
     * Saves the letter and tells the observers: a letter already kept is refreshed in place
     * (update_ui, at the kept letter's position); my own new letter is already shown, so the list
     * is only redrawn (sendding_yaritori_letter); a new letter from the partner is to be shown
     * (recieve_message_success). Only the open chat's partner's letters are announced.
     */
    public void saveLetterDataAndNofify(String partnerUID, YaritoriLetter letter) {
        ArrayList<YaritoriLetter> kept = mLetterDto.getAllLetterByUid(partnerUID);
        int index = kept.indexOf(letter);
        String action;
        if (index != -1) {
            letter.setPosition(kept.get(index).getPosition());
            action = Request.RequestType.UPDATE_UI;
        } else if (letter.isFromMe()) {
            action = Request.RequestType.SENDDING_YARITORI_LETTER;
        } else {
            action = Request.RequestType.RECEIVE_MESSAGE_SUCCESS;
        }
        saveLetterDataOnly(partnerUID, letter);
        if (ChatActivity.targetUID.equals(partnerUID)) {
            notifyObservers(new DataEvent(action, letter));
        }
    }

    /**
     * Marks every letter of the partner deleted.
     */
    public void removeYaritori(String partnerUID) {
        mLetterDto.removeLettersByUid(partnerUID);
        CacheFactory.store(FILE, mLetterDto);
    }
}

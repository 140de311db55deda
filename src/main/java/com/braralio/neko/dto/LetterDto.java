package com.braralio.neko.dto;

import com.braralio.neko.entity.YaritoriLetter;
import com.braralio.neko.utils.Validator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds each partner's letters keyed by partner uid, including those flagged deleted.
 * getLettersByUid hides deleted letters, but getAllLetterByUid does not.
 */
public class LetterDto extends BaseDto {

	/**
	 * using hash map with each partner's numbered partner's uid make a unique
	 * everyone letter data and the container of letter data will be arraylist
	 * cause we will have to maintain the all letter data(delete its)
	 */
	private HashMap<String, ArrayList<YaritoriLetter>> mapAllLetterData = new HashMap<String, ArrayList<YaritoriLetter>>();

	/**
	 * A null letter resets the partner to an empty list. Otherwise the letter replaces the element
	 * it equals or is appended, and an unknown uid gets a new one-element list.
	 */
	public void saveOrUpdateLetter(String partnerUID, YaritoriLetter targetLetter) {
		if (targetLetter == null) {
			mapAllLetterData.put(partnerUID, new ArrayList<YaritoriLetter>());
		} else if (mapAllLetterData.containsKey(partnerUID)) {
			// save or update letter data on a corresponding partner
			ArrayList<YaritoriLetter> respectiveLetters = mapAllLetterData.get(partnerUID);
			int indexOfLetter = respectiveLetters.indexOf(targetLetter);
			if (indexOfLetter == -1) {
				// add
				respectiveLetters.add(targetLetter);
				mapAllLetterData.put(partnerUID, respectiveLetters);
			} else {
				// update
				respectiveLetters.set(indexOfLetter, targetLetter);
				mapAllLetterData.put(partnerUID, respectiveLetters);
			}
		} else {
			// add a new partner letter data object
			ArrayList<YaritoriLetter> newLetters = new ArrayList<YaritoriLetter>();
			newLetters.add(targetLetter);
			mapAllLetterData.put(partnerUID, newLetters);
		}
	}

	/**
	 * save all yaritori letters by using yaritori letter data fetched from API
	 * request for get all yaritori letters
	 * 
	 * @param partnerUID
	 *            will be partner uid or target uid on client side which own the
	 *            data
	 * @param yaritoriLetters
	 *            will be yaritori letter data which fetch latest version on
	 *            server side
	 */
	public void saveYaritoriLetters(String partnerUID, ArrayList<YaritoriLetter> yaritoriLetters) {
		// Nothing is stored when Validator.isNull reports the uid. The letters are copied into a
		// new list, so later adds or removes on the caller's list do not reach the map.
		if (!Validator.isNull(partnerUID)) {
			// A null list clears the partner to an empty list rather than removing the key.
			if (yaritoriLetters == null) {
				mapAllLetterData.put(partnerUID, new ArrayList<YaritoriLetter>());
			} else {
				ArrayList<YaritoriLetter> newLetters = new ArrayList<YaritoriLetter>();
				newLetters.addAll(yaritoriLetters);
				mapAllLetterData.put(partnerUID, newLetters);
			}
		}
	}

	/**
	 * return valid Yaritori letters by filter dead ones
	 * 
	 * @param partnerUID
	 *            will be user who want to obtain yaritori letter data
	 * @return will return ArrayList of the not deleted yaritori letters of
	 *         respective user
	 */
	public ArrayList<YaritoriLetter> getLettersByUid(String partnerUID) {
		ArrayList<YaritoriLetter> list;
		// Always builds a new list, so callers may change it without touching stored data. An
		// unknown uid gives an empty list.
		if (mapAllLetterData.containsKey(partnerUID)) {
			ArrayList<YaritoriLetter> currentYaritoriLetters = mapAllLetterData.get(partnerUID);
			list = new ArrayList<YaritoriLetter>();
			for (YaritoriLetter letter : currentYaritoriLetters) {
				if (!letter.isDeleted()) {
					list.add(letter);
				}
			}
		} else {
			list = new ArrayList<YaritoriLetter>();
		}
		return list;
	}

	/**
	 * Returns the stored list itself, deleted letters included, so changes by the caller change
	 * the map. An unknown uid gives a new empty list that is not linked to the map.
	 */
	public ArrayList<YaritoriLetter> getAllLetterByUid(String partnerUID) {
		if (mapAllLetterData.containsKey(partnerUID)) {
			return mapAllLetterData.get(partnerUID);
		} else {
			return new ArrayList<YaritoriLetter>();
		}
	}

	/**
	 * make a every yaritori letter deleted by making deleted flag true
	 * 
	 * @param partnerUID
	 *            will be uid of user who want to make letter mark deleted
	 */
	public void removeLettersByUid(String partnerUID) {
		// Only sets flags and removes nothing. The uid must already be mapped, or get returns null
		// and the loop throws NullPointerException.
		ArrayList<YaritoriLetter> currentYaritoriLetters = mapAllLetterData.get(partnerUID);
		for (YaritoriLetter letter : currentYaritoriLetters) {
			letter.setDeleted(true);
		}
		mapAllLetterData.put(partnerUID, currentYaritoriLetters);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, ArrayList<YaritoriLetter>> getAllLetterData() {
		return mapAllLetterData;
	}

	@Override
	protected long getCompareValue() {
		return 0;
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		return false;
	}

}

/*
 * Keeps the user's own profile, a list of partners and a cache of locale objects keyed by country
 * name. The User created in the constructor is kept for the object's life. setMyPersonalUserData
 * and setPersonalLocale change its fields in place, so a reference taken from
 * getMyPersonalUserData sees later updates.
 */
package com.braralio.neko.dto;

import com.braralio.neko.entity.AbstractLocale;
import com.braralio.neko.entity.JapanLocale;
import com.braralio.neko.entity.OtherLocale;
import com.braralio.neko.entity.Partner;
import com.braralio.neko.entity.User;

import java.util.ArrayList;
import java.util.HashMap;

public class UserDto extends BaseDto {

	/**
	 * will manage personal data
	 */
	private User mPersonalUserData;
	/**
	 * all partner user data which has been added
	 */
	private ArrayList<Partner> mAllUserData;
	/**
	 * will manage all exists locale data
	 */
	private HashMap<String, AbstractLocale> mCountryList;

	public UserDto() {
		this.mPersonalUserData = new User();
		this.mAllUserData = new ArrayList<Partner>();
		this.mCountryList = new HashMap<String, AbstractLocale>();
	}

	/**
	 * Copies seven profile fields into the held User and does not replace it; the held User's id,
	 * secret key, nekokan and last launch time are left as they were.
	 */
	public void setMyPersonalUserData(User myPersonalUserData) {
		this.mPersonalUserData.setBloodType(myPersonalUserData.getBloodType());
		this.mPersonalUserData.setDescription(myPersonalUserData.getDescription());
		this.mPersonalUserData.setGender(myPersonalUserData.getGender());
		this.mPersonalUserData.setHitokoto(myPersonalUserData.getHitokoto());
		this.mPersonalUserData.setUserName(myPersonalUserData.getUserName());
		this.mPersonalUserData.setLocale(myPersonalUserData.getLocale());
		this.mPersonalUserData.setAvatarURL(myPersonalUserData.getAvatarURL());
	}

	public void addUserData(Partner userData) {
		this.mAllUserData.add(userData);
	}

	/**
	 * Linear search that returns the first partner with an equal uid, or null when none matches;
	 * addUserData does not reject duplicate uids.
	 */
	public Partner getUserData(String uid) {
		Partner partner = null;
		// search target user from partner list
		for (Partner user : mAllUserData) {
			if (user.getUid().equals(uid)) {
				partner = user;
				break;
			}
		}
		return partner;
	}

	public User getMyPersonalUserData() {
		return mPersonalUserData;
	}

	/**
	 * A country seen before reuses its cached locale: after (Japan, Tokyo, ja), a later call with
	 * (Japan, Osaka, en) keeps Tokyo and ja. Only the Japan test ignores case, so "japan" gets its
	 * own entry.
	 */
	public void setPersonalLocale(String country, String prefecture, String language) {
		if (!mCountryList.containsKey(country)) {
			if (country.equalsIgnoreCase("Japan")) {
				JapanLocale japanLocale = new JapanLocale(language, prefecture);
				mCountryList.put(country, japanLocale);
			} else {
				OtherLocale otherLocale = new OtherLocale(country, language);
				mCountryList.put(country, otherLocale);
			}
		}
		this.mPersonalUserData.setLocale(mCountryList.get(country));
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

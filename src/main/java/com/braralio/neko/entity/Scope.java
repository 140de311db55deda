package com.braralio.neko.entity;

import com.braralio.neko.utils.Constants;

/**
 * Pairs a locale scope with a gender scope. Both are set at construction, nothing checks them for
 * null, and the setters may change them later.
 */
public class Scope extends BaseEntity {

	/**
	 * locale scope
	 */
	private Constants.LocaleScope locale;
	private Constants.GenderScope gender;

	public Scope(Constants.LocaleScope locale, Constants.GenderScope gender) {
		super();
		this.locale = locale;
		this.gender = gender;
	}

	/**
	 * get Locale Scope
	 * 
	 * @return
	 */
	public Constants.LocaleScope getLocale() {
		return locale;
	}

	/**
	 * set locale scope
	 * 
	 * @param locale
	 */
	public void setLocale(Constants.LocaleScope locale) {
		this.locale = locale;
	}

	/**
	 * return gender scope
	 * 
	 * @return
	 */
	public Constants.GenderScope getGender() {
		return gender;
	}

	/**
	 * set gender scope
	 * 
	 * @param gender
	 */
	public void setGender(Constants.GenderScope gender) {
		this.gender = gender;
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

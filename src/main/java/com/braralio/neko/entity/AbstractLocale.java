package com.braralio.neko.entity;

/**
 * A user's country and language. CustomJsonLocaleDeserializer picks the subclass from the country.
 */
public abstract class AbstractLocale extends BaseEntity {

	private String country;
	private String language;

	public AbstractLocale() {
	}

	public AbstractLocale(String country, String language) {
		this.country = country;
		this.language = language;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

}

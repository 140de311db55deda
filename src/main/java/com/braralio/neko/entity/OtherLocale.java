/*
 * Locale for any country, where the caller supplies both the country and the language to the base
 * class.
 */
package com.braralio.neko.entity;

public class OtherLocale extends AbstractLocale {

	public OtherLocale() {

	}

	public OtherLocale(String country, String language) {
		super(country, language);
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

package com.braralio.neko.entity;

public class JapanLocale extends AbstractLocale {

	/**
	 * the prefecture
	 */
	private String prefecture;

	/**
	 * The no-argument form fixes both country and language.
	 */
	public JapanLocale() {
		super("Japan", "JAPANESE");
	}

	/**
	 * to force that local should be the japanese only
	 * 
	 * @param language
	 * @param prefecture
	 */
	public JapanLocale(String language, String prefecture) {
		// Country is always "Japan"; only language and prefecture vary.
		super("Japan", language);
		this.setPrefecture(prefecture);
	}

	public String getPrefecture() {
		return prefecture;
	}

	public void setPrefecture(String prefecture) {
		this.prefecture = prefecture;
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

/*
 * Outgoing post letter: target gender, body text and target locale, all held as plain strings.
 */
package com.braralio.neko.entity;

public class PostLetterSend extends BaseEntity {

	private String target_gender;
	private String body;
	private String target_locale;

	/**
	 * No-argument constructor; all three fields start null until set.
	 */
	public PostLetterSend() {
	}

	public String getTarget_gender() {
		return target_gender;
	}

	public void setTarget_gender(String target_gender) {
		this.target_gender = target_gender;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getTarget_locale() {
		return target_locale;
	}

	public void setTarget_locale(String target_locale) {
		this.target_locale = target_locale;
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

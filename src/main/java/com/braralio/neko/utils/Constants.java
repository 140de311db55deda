package com.braralio.neko.utils;

public class Constants {

	/**
	 * Who may receive a post letter, by place. The names are sent as the target locale.
	 */
	public enum PostLetterRegion {
		ALL, SAME_COUNTRY, SAME_PREFECTURE
	}

	/**
	 * Who may receive a post letter, by gender. The names are sent as the target gender.
	 */
	public enum PostLetterGender {
		ANY, MALE, FEMALE
	}

	/**
	 * Why nekokan were paid or earned.
	 */
	public enum Reason {
	}

	public enum LocaleScope {
	}

	public enum GenderScope {
	}
}

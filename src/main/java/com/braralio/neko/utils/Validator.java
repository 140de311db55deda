package com.braralio.neko.utils;

/**
 * Null checks. A String that is null or empty counts as null.
 */
public class Validator {

	public static boolean isNull(Object value) {
		return value == null || (value instanceof String && ((String) value).isEmpty());
	}

	public static boolean isNotNull(Object value) {
		return !isNull(value);
	}
}

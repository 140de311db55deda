/*
 * Parses a JSON date string with the fixed DATE_FORMAT pattern and turns a parse failure into a
 * Jackson mapping error rather than letting a ParseException escape.
 */
package com.braralio.neko.utils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads the backend's date text, such as "2026-08-01T09:30:00.000Z", into a Date.
 */
public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {
	public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX";

	@Override
	public Date deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		try {
			// A new formatter is built on each call because SimpleDateFormat keeps mutable parse
			// state; the X zone field reads a trailing "Z" as UTC.
			return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(parser.getText());
		} catch (ParseException e) {
			throw context.weirdStringException(Date.class, e.getMessage());
		}
	}
}

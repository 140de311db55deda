/*
 * Builds the app's locale entity from a JSON object by reading the whole object as a tree and
 * choosing the subclass from its country field.
 */
package com.braralio.neko.utils;

import com.braralio.neko.entity.AbstractLocale;
import com.braralio.neko.entity.JapanLocale;
import com.braralio.neko.entity.OtherLocale;

import java.io.IOException;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.JsonDeserializer;

/**
 * Reads a locale object: a JapanLocale, prefecture kept, when its country is Japan, else an
 * OtherLocale.
 */
public class CustomJsonLocaleDeserializer extends JsonDeserializer<AbstractLocale> {

	@Override
	public AbstractLocale deserialize(JsonParser parser, DeserializationContext context) throws IOException {
		JsonNode node = parser.readValueAsTree();
		// path() yields a missing node instead of null, so an absent key gives null text: with no
		// country the result is an OtherLocale whose country is null.
		String country = node.path("country").getTextValue();
		String language = node.path("language").getTextValue();
		// The match is exact and case-sensitive, so "japan" becomes an OtherLocale and its
		// prefecture is dropped.
		if ("Japan".equals(country)) {
			return new JapanLocale(language, node.path("prefecture").getTextValue());
		}
		return new OtherLocale(country, language);
	}
}

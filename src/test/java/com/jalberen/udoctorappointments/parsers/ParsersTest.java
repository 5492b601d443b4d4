/*
 * Feeds hand-written JSON bodies to LanguageListParser and PageListParser and checks the fields
 * they fill. Each test also cuts a body off in the middle of a value, to check that fields read
 * before the break are kept and later ones stay null.
 */
package com.jalberen.udoctorappointments.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalberen.udoctorappointments.schemes.LanguageListResponse;
import com.jalberen.udoctorappointments.schemes.PageListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	/**
	 * Encodes the JSON as UTF-8 bytes, so non-ASCII names such as the French one reach the parser
	 * intact.
	 */
	private static InputStream body(String json) {
		return new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void languageListSkipsUnknownKeysAndKeepsWhatABrokenBodyGaveBeforeItBroke() {
		// The leading extra object holds a nested array that must be skipped whole; the second
		// language lists code before name and has no flag, so neither key order nor unknown or
		// absent keys may matter.
		LanguageListResponse list = LanguageListParser.parseItem(body("{\"extra\":{\"a\":[1,2]},\"status\":\"ok\","
				+ "\"default\":\"en\",\"current\":\"fr\",\"languages\":[{\"name\":\"Français\",\"flag\":\"fr.png\",\"code\":\"fr\"},"
				+ "{\"code\":\"en\",\"name\":\"English\"}]}"));
		assertEquals("ok", list.getStatus());
		assertEquals("en", list.getDefaultLanguage());
		assertEquals("fr", list.getCurrentLanguage());
		assertEquals(Map.of("fr", "Français", "en", "English"), list.getLanguages());

		// The body ends inside the second language's code, so only the default and the first pair
		// survive; current never appears, hence null.
		LanguageListResponse broken = LanguageListParser.parseItem(body("{\"default\":\"en\","
				+ "\"languages\":[{\"code\":\"en\",\"name\":\"English\"},{\"code\":"));
		assertEquals("en", broken.getDefaultLanguage());
		assertEquals(Map.of("en", "English"), broken.getLanguages());
		assertNull(broken.getCurrentLanguage());
	}

	@Test
	public void pageSkipsUnknownKeysAndKeepsWhatABrokenBodyGaveBeforeItBroke() {
		PageListResponse page = PageListParser.parseItem(body("{\"meta\":{\"id\":7},\"status\":\"ok\","
				+ "\"title\":\"About us\",\"content\":\"<p>Hi</p>\"}"));
		assertEquals("About us", page.getTitle());
		assertEquals("<p>Hi</p>", page.getContent());

		// Cut off right after the content key: the title is kept and content stays null.
		PageListResponse broken = PageListParser.parseItem(body("{\"title\":\"About us\",\"content\":"));
		assertEquals("About us", broken.getTitle());
		assertNull(broken.getContent());
	}
}

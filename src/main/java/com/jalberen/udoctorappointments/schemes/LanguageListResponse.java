/*
 * Holds a language-list reply: a status string, the default and current language codes, and a map
 * from language code to display name that starts empty and can be filled one pair at a time or
 * replaced whole.
 */
package com.jalberen.udoctorappointments.schemes;

import java.util.HashMap;

public class LanguageListResponse {

	private String status;
	private String defaultLanguage;
	private String currentLanguage;
	private HashMap<String, String> languages;

	public LanguageListResponse() {
		languages = new HashMap<>();
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setDefaultLanguage(String lang) {
		this.defaultLanguage = lang;
	}

	public String getDefaultLanguage() {
		return defaultLanguage;
	}

	public void setCurrentLanguage(String lang) {
		this.currentLanguage = lang;
	}

	public String getCurrentLanguage() {
		return currentLanguage;
	}

	public HashMap<String, String> getLanguages() {
		return languages;
	}

	/**
	 * The key is item[0] and the value is item[1]; a repeated key overwrites the earlier name.
	 */
	public void addLanguage(String[] item) {
		this.languages.put(item[0], item[1]);
	}

	public void setLanguages(HashMap<String, String> items) {
		languages = items;
	}

}

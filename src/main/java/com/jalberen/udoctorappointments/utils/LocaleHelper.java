package com.jalberen.udoctorappointments.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LocaleHelper {
	/**
	 * Makes the language code the locale of the app's resources, so screens created after this
	 * use it.
	 */
	public static void setLocale(Context context, String langCode) {
		Locale locale = new Locale(langCode);
		Locale.setDefault(locale);
		Resources resources = context.getApplicationContext().getResources();
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}

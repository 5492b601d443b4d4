/*
 * Application subclass holding a mutable language code, "en" from construction.
 */
package com.jalberen.udoctorappointments;

import android.app.Application;

public class Globals extends Application {
	public String currentLangCode;
	
	public Globals() {
		currentLangCode = "en";
	}

}

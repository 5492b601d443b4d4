/*
 * Settings screen that underlines the developer email text and sets the title. Its click handlers
 * open a mailto compose intent, showing a toast if no app handles it, or open StaticPageActivity
 * with page extra "privacy_policy" or "terms_and_conditions". StaticPageActivity uses that extra
 * for its caption and its request URL.
 */
package com.jalberen.udoctorappointments.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalberen.udoctorappointments.R;

public class SettingsActivity extends AppCompatActivity {

	TextView textEmail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// Set underline to email link
		TextView textView = findViewById(R.id.appDeveloperEmail);
		// The OR adds the underline flag while keeping the paint flags already set.
		textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		getSupportActionBar().setTitle(getString(R.string.settings));
	}

	public void onClick_ContactEmail(View view) {
		String email = getString(R.string.app_developer_email);

		// SENDTO with a mailto URI addresses the message to the developer email from the string
		// resources.
		Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
		emailIntent.setData(Uri.parse("mailto:" + email));

		try {
			startActivity(emailIntent);
		} catch(ActivityNotFoundException ex) {
			// Without a handling app, startActivity throws ActivityNotFoundException, which is
			// turned into a toast here instead of ending the activity.
			Toast.makeText(this, R.string.notice_no_email_app_available, Toast.LENGTH_LONG).show();
		}
	}

	public void onClick_PrivacyPolicy(View view) {

		Intent intent = new Intent(this, StaticPageActivity.class);
		intent.putExtra("page", "privacy_policy");
		try {
			startActivity(intent);
		} catch(ActivityNotFoundException ex) {
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void onClick_TermsAndConditions(View view) {

		Intent intent = new Intent(this, StaticPageActivity.class);
		intent.putExtra("page", "terms_and_conditions");
		try {
			startActivity(intent);
		} catch(ActivityNotFoundException ex) {
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}

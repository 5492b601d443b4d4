/*
 * Checks SettingsActivity's links: the underlined developer email starts an ACTION_SENDTO mailto
 * intent, or shows a notice when no app can take it, and the two views that follow open
 * StaticPageActivity with the privacy policy and terms page keys.
 */
package com.jalberen.udoctorappointments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.jalberen.udoctorappointments.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void emailIsUnderlinedAndTappingItStartsAnEmailOrTellsThatNoAppTakesIt() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(activity.getString(R.string.settings), activity.getSupportActionBar().getTitle());
		TextView email = activity.findViewById(R.id.appDeveloperEmail);
		assertTrue((email.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);

		email.performClick();
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sent.getAction());
		assertEquals("mailto:" + activity.getString(R.string.app_developer_email), sent.getDataString());

		// With no app that takes it, starting it throws, as it does on a device.
		shadowOf(activity.getApplication()).checkActivities(true);
		email.performClick();
		// The screen must catch the failed start and show the no-email-app notice instead of
		// crashing.
		assertEquals(activity.getString(R.string.notice_no_email_app_available), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyPolicyAndTermsOpenTheirStaticPage() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The links are reached through the email view's parent: its children at index 1 and 2 are
		// expected to be privacy policy and terms, in that order, so a change to the layout's
		// order breaks this test.
		ViewGroup links = (ViewGroup) activity.findViewById(R.id.appDeveloperEmail).getParent();
		String[] pages = {"privacy_policy", "terms_and_conditions"};
		for (int i = 0; i < pages.length; i++) {
			links.getChildAt(i + 1).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(StaticPageActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(pages[i], started.getStringExtra("page"));
		}
	}
}

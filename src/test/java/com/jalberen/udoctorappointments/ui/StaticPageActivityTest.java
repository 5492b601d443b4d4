/*
 * Opens StaticPageActivity with a page key and checks what it shows from the site's getPage
 * answer: a caption on the action bar, a heading with one relative size span, and the page text in
 * a scrolling view. Each screen opens behind twenty held requests, so the site's answer arrives
 * after setup, and Await then polls until the text lands.
 */
package com.jalberen.udoctorappointments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jalberen.udoctorappointments.Await;
import com.jalberen.udoctorappointments.Globals;
import com.jalberen.udoctorappointments.R;
import com.jalberen.udoctorappointments.net.Download;
import com.jalberen.udoctorappointments.net.HeldRequest;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

@RunWith(RobolectricTestRunner.class)
public class StaticPageActivityTest {

	/**
	 * Opens the screen while every thread of the download pool (20 at most) is held, so that the
	 * site answers after the screen's first layout, as it does on a device.
	 */
	private static StaticPageActivity open(String page) {
		// One latch holds all twenty requests; a single count down after setup frees them
		// together, and only then can the page request queued behind them run.
		CountDownLatch laidOut = new CountDownLatch(1);
		for (int i = 0; i < 20; i++) {
			// Each held request fetches the site root once freed and reports to its own queue,
			// which nothing reads.
			Download.addRequest(new HeldRequest(RuntimeEnvironment.getApplication().getString(R.string.site_url), laidOut, new LinkedBlockingQueue<>()));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaticPageActivity.class);
		intent.putExtra("page", page);
		StaticPageActivity activity = Robolectric.buildActivity(StaticPageActivity.class, intent).setup().get();
		laidOut.countDown();
		return activity;
	}

	@Test
	public void showsThePageFromTheSiteUnderItsCaption() throws Exception {
		StaticPageActivity activity = open("about");
		// The caption does not come from the site's answer: it is already set right after setup,
		// and in the French test it stays English.
		assertEquals("About us", activity.getSupportActionBar().getTitle());

		TextView title = activity.findViewById(R.id.contactTitle);
		TextView content = activity.findViewById(R.id.contactContent);
		Await.until(() -> content.getText().length() > 0);
		// Texts are trimmed before comparing so spacing around the rendered HTML doesn't matter;
		// the content shows the page's bold title, a blank line, then the page text.
		assertEquals("About us", title.getText().toString().trim());
		Spanned heading = (Spanned) title.getText();
		assertEquals(1, heading.getSpans(0, heading.length(), RelativeSizeSpan.class).length);
		assertEquals("About us\n\nBook an appointment with a doctor near you.", content.getText().toString().trim());
		assertTrue(content.getMovementMethod() instanceof ScrollingMovementMethod);
	}

	@Test
	public void showsThePageInTheCurrentLanguage() throws Exception {
		((Globals) RuntimeEnvironment.getApplication()).currentLangCode = "fr";
		StaticPageActivity activity = open("privacy_policy");
		assertEquals("Privacy policy", activity.getSupportActionBar().getTitle());

		TextView title = activity.findViewById(R.id.contactTitle);
		Await.until(() -> title.getText().length() > 0);
		assertEquals("Politique de confidentialité", title.getText().toString().trim());
	}

	@Test
	public void aPageTheSiteLacksLeavesTheScreenUpWithTheAppNameAsCaption() throws Exception {
		// There is no text to wait for on a page the site lacks, so the test gives the request
		// half a second of real time and a second of looper time, then expects the app name as
		// caption, empty content and the screen still open.
		StaticPageActivity activity = open("missing");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(activity.getString(R.string.app_name), activity.getSupportActionBar().getTitle());
		assertEquals("", ((TextView) activity.findViewById(R.id.contactContent)).getText().toString());
		assertFalse(activity.isFinishing());
	}
}

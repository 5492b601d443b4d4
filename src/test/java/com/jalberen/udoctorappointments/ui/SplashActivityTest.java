/*
 * Launches SplashActivity through the package's launcher intent and steps the main looper's clock
 * to check its timed outcomes. Online, it starts MainActivity and finishes at 700 ms; offline, it
 * shows two toasts at once and finishes at 5000 ms without starting anything.
 */
package com.jalberen.udoctorappointments.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import com.jalberen.udoctorappointments.R;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	/**
	 * Reads the launch intent from the package manager, so each test also checks that
	 * SplashActivity is the screen launched; only create is run on it.
	 */
	private SplashActivity launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		return Robolectric.buildActivity(SplashActivity.class, launcher).create().get();
	}

	@Test
	public void onlineOpensMainActivityAfter700ms() {
		SplashActivity splash = launch();
		// Stepping 699 ms and then 1 more pins the delay at exactly 700: a millisecond earlier
		// nothing has happened.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(699));
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		Intent started = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void offlineToastsAndClosesAfter5000msWithoutMainActivity() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		// Clearing the active network info is how offline is set up here; the test expects that to
		// count as no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		SplashActivity splash = launch();
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// Two toasts appear at once: the no-connection notice first, short, then the notice to
		// turn the connection on, long.
		assertEquals(2, toasts.size());
		assertTrue(ShadowToast.showedToast(context.getString(R.string.notice_no_net_connection)));
		assertEquals(Toast.LENGTH_SHORT, toasts.get(0).getDuration());
		assertEquals(context.getString(R.string.notice_net_connection_enable), ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toasts.get(1).getDuration());

		// The same split, 4999 ms plus 1, pins the close at 5000 ms, and no intent may have been
		// started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
		assertFalse(splash.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}

/*
 * Checks MyToast's guards: with no context set, showToast shows nothing; gravity becomes center
 * for "center" and a later "top" leaves it there; duration is long only for the exact lowercase
 * "long", so "LONG" gives a short toast.
 */
package com.jalberen.udoctorappointments.ui;

import static org.junit.Assert.assertEquals;

import android.view.Gravity;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyToastTest {

	@Test
	public void showsNothingWithoutAContextAndOnlyCenterMovesIt() {
		MyToast toast = new MyToast();
		toast.showToast("none");
		assertEquals(0, ShadowToast.shownToastCount());

		toast.setContext(RuntimeEnvironment.getApplication());
		toast.setGravity("center");
		toast.setGravity("top");
		toast.showToast("centered", "long");
		assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		toast.showToast("short", "LONG");
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}

/*
 * Checks Network.isConnectionAvailable against Robolectric's shadow ConnectivityManager, whose
 * active network info the test sets directly before each call.
 */
package com.jalberen.udoctorappointments.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

	@Test
	public void aConnectingNetworkCountsAndADisconnectedOneDoesNot() {
		Application context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		// A Wi-Fi network that is still connecting must count as available, so the check accepts
		// more than a fully connected state.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
		assertTrue(Network.isConnectionAvailable(context));

		// A disconnected network whose connected flag is false must count as unavailable.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(Network.isConnectionAvailable(context));
	}
}

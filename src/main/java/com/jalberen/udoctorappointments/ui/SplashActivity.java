/*
 * Checks the network at start. With a connection it waits 700 ms, starts MainActivity and
 * finishes. Without one it shows a short and then a long toast and waits 5000 ms before finishing
 * without starting anything.
 */
package com.jalberen.udoctorappointments.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.jalberen.udoctorappointments.R;
import com.jalberen.udoctorappointments.net.Network;

public class SplashActivity extends AppCompatActivity {

	private Boolean isNetworkConnection = true;
	private Integer delay = 700;
	private MyToast toast = new MyToast();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		toast.setContext(this);

		// Check internet connection
		if(!Network.isConnectionAvailable(this)) {
			toast.showToast(getString(R.string.notice_no_net_connection), "short");
			toast.showToast(getString(R.string.notice_net_connection_enable), "long");
			isNetworkConnection = false;
			// Without a connection the splash stays up for 5 seconds instead of 700 ms.
			delay = 5000;
		}

		// Start home activity
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if(isNetworkConnection) {
					// show main activity only if internet connection is available
					Intent intent = new Intent(SplashActivity.this, MainActivity.class);
					SplashActivity.this.startActivity(intent);
				}
                // Finishing in both branches removes the splash from the back stack.
                SplashActivity.this.finish();
			}
		}, delay);
	}

}

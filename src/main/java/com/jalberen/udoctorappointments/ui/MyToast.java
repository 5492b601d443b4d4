/*
 * Builds toasts from a stored context and an optional centred position; showToast does nothing
 * until setContext has been called.
 */
package com.jalberen.udoctorappointments.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class MyToast {

	private Context currentContext = null;
	/**
	 * NO_GRAVITY means the platform's default toast position.
	 */
	private Integer currentGravity = Gravity.NO_GRAVITY;

	public void setContext(Context context) {
		currentContext = context;
	}

	/**
	 * Only "center" changes the gravity; any other value leaves the current setting, and nothing
	 * resets it to the default.
	 */
	public void setGravity(String positionValue) {

		if (TextUtils.equals("center", positionValue)) {
			currentGravity = Gravity.CENTER;
		}
	}

	public void showToast(String messageText, final String... durationValue) {
		if (currentContext != null) {
			// The toast is long only when the first extra argument is "long"; no argument, null or
			// any other value gives a short toast.
			boolean isLong = durationValue != null && durationValue.length > 0 && "long".equals(durationValue[0]);
			Toast toastVar = Toast.makeText(currentContext, messageText,
					isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

			// Position message
			if (currentGravity != Gravity.NO_GRAVITY) {
				toastVar.setGravity(currentGravity, 0, 0);
			}
			toastVar.show();
		}
	}

}

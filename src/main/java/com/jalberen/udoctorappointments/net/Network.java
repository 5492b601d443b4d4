/*
 * Reports whether the device has an active network that is connected or connecting.
 */
package com.jalberen.udoctorappointments.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Network {
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager connMgr=(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A missing connectivity service or missing active network both count as unavailable.
        if (connMgr != null) {

            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                return true;
            }
        }
        return false;
    }
}

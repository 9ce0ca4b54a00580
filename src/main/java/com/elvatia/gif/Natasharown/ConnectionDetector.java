/*
 * Reports whether the device currently has a connected network. It asks the system connectivity
 * service on every call, using the context kept from construction, and reports false when there is
 * no active network at all.
 */
package com.elvatia.gif.Natasharown;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * True when there is an active network and it is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}

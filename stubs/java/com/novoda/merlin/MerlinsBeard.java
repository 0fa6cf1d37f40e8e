package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for Merlin's MerlinsBeard, which no registry serves: asks the ConnectivityManager
 * whether the active network is connected.
 */
public class MerlinsBeard {
    private final ConnectivityManager connectivityManager;

    private MerlinsBeard(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public static MerlinsBeard from(Context context) {
        return new MerlinsBeard((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public boolean isConnected() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

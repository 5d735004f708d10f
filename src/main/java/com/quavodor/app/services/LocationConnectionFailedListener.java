/*
 * Wakes every thread waiting on LocationHelper.lock when a connection attempt fails, so
 * getLocation stops waiting before its 10 s timeout and finds the client unconnected.
 */
package com.quavodor.app.services;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

final class LocationConnectionFailedListener implements GoogleApiClient.OnConnectionFailedListener {
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        synchronized (LocationHelper.lock) {
            LocationHelper.lock.notifyAll();
        }
    }
}

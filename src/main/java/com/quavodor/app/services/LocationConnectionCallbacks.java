package com.quavodor.app.services;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

final class LocationConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

    @Override
    public void onConnectionSuspended(int cause) {
        synchronized (LocationHelper.lock) {
            LocationHelper.lock.notifyAll();
        }
        // Dropping the client makes the next getLocation build and connect a new one. The dropped
        // one is disconnected first, so its connection and callbacks don't linger.
        if (null != LocationHelper.locationClient) {
            LocationHelper.locationClient.disconnect();
        }
        LocationHelper.locationClient = null;
    }

    @Override
    public void onConnected(Bundle bundle) {
        synchronized (LocationHelper.lock) {
            // Wakes getLocation as soon as the connection is ready.
            LocationHelper.lock.notifyAll();
        }
    }
}

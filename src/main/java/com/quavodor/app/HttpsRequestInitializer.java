/*
 * Disables gzip request content on every request when the client's root URL is not https; https
 * requests are left unchanged.
 */
package com.quavodor.app;

import com.google.api.client.googleapis.services.AbstractGoogleClientRequest;
import com.google.api.client.googleapis.services.GoogleClientRequestInitializer;

final class HttpsRequestInitializer implements GoogleClientRequestInitializer {
    /**
     * Fixed at construction from the builder's root URL and never changed afterwards.
     */
    final boolean isHttps;

    HttpsRequestInitializer(boolean isHttps) {
        this.isHttps = isHttps;
    }

    @Override
    public void initialize(AbstractGoogleClientRequest<?> httpRequest) {
        if (!isHttps) {
            httpRequest.setDisableGZipContent(true);
        }
    }
}

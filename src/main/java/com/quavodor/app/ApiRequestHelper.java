/*
 * Prepares a Google API client builder by overriding its root URL when one is given, then
 * attaching an HttpsRequestInitializer that records whether the resulting root URL uses https.
 */
package com.quavodor.app;

import com.google.api.client.googleapis.services.AbstractGoogleClient;

public class ApiRequestHelper {

    /**
     * @param rootUrl the server's root URL from the settings ("LicenseServerUrl"); null or empty
     *                keeps the builder's own
     */
    public static <B extends AbstractGoogleClient.Builder> B applyDefaults(final B builder, final String rootUrl) {
        // Example: a null or "" rootUrl keeps the builder's default, so the https check below
        // tests that default.
        if (null != rootUrl && rootUrl.length() > 0) {
            builder.setRootUrl(rootUrl);
        }

        // the request initializer only changes requests when the root URL is not https
        boolean isHttps = builder.getRootUrl().startsWith("https:");

        builder.setGoogleClientRequestInitializer(new HttpsRequestInitializer(isHttps));

        // The same builder is returned as B, so callers can reassign it without a cast, as
        // LicenseActivationTask does.
        return builder;
    }
}

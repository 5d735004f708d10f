package com.quavodor.app.license.api;

import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;

/**
 * Builder for {@link LicenseEndpoint}.
 */
public final class LicenseEndpointBuilder extends com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient.Builder {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer
     */
    public LicenseEndpointBuilder(HttpTransport transport, com.google.api.client.json.JsonFactory jsonFactory,
            HttpRequestInitializer httpRequestInitializer) {
        // Defaults are the project's root URL and the service path pressylicenseendpoint/v1/.
        // Request paths such as pressylicense/{id} resolve beneath both. setRootUrl and
        // setServicePath replace them.
        super(transport, jsonFactory,
                "https://pressy-server.appspot.com/_ah/api/", "pressylicenseendpoint/v1/",
                httpRequestInitializer, false);
    }

    /** Builds a new instance of {@link LicenseEndpoint}. */
    public LicenseEndpoint build() {
        return new LicenseEndpoint(this);
    }

    /**
     * Casts the superclass result back to this builder so calls can be chained. The cast holds
     * only while the superclass setter returns the same builder.
     */
    public LicenseEndpointBuilder setRootUrl(String rootUrl) {
        return (LicenseEndpointBuilder) super.setRootUrl(rootUrl);
    }

    public LicenseEndpointBuilder setServicePath(String servicePath) {
        return (LicenseEndpointBuilder) super.setServicePath(servicePath);
    }

    public LicenseEndpointBuilder setRequestInitializer(com.google.api.client.googleapis.services.GoogleClientRequestInitializer httpRequestInitializer) {
        return (LicenseEndpointBuilder) super.setGoogleClientRequestInitializer(httpRequestInitializer);
    }

    // Forward the library's builder setters to the typed versions above
    @Override
    public LicenseEndpointBuilder setGoogleClientRequestInitializer(com.google.api.client.googleapis.services.GoogleClientRequestInitializer httpRequestInitializer) {
        return setRequestInitializer(httpRequestInitializer);
    }
}

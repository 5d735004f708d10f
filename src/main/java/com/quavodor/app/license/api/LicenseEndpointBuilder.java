package com.quavodor.app.license.api;

import com.google.api.client.http.t;
import com.google.api.client.http.y;

/**
 * Builder for {@link LicenseEndpoint}.
 */
public final class LicenseEndpointBuilder extends com.google.api.client.googleapis.a.a.b {

    /**
     * Returns an instance of a new builder.
     *
     * @param transport HTTP transport
     * @param jsonFactory JSON factory
     * @param httpRequestInitializer HTTP request initializer
     */
    public LicenseEndpointBuilder(y transport, com.google.api.client.json.c jsonFactory,
            t httpRequestInitializer) {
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
        return (LicenseEndpointBuilder) super.c(rootUrl);
    }

    public LicenseEndpointBuilder setServicePath(String servicePath) {
        return (LicenseEndpointBuilder) super.d(servicePath);
    }

    public LicenseEndpointBuilder setRequestInitializer(com.google.api.client.googleapis.a.e httpRequestInitializer) {
        return (LicenseEndpointBuilder) super.b(httpRequestInitializer);
    }

    // Forward the library's builder setters to the typed versions above
    @Override
    public com.google.api.client.googleapis.a.b a(com.google.api.client.googleapis.a.e httpRequestInitializer) {
        return setRequestInitializer(httpRequestInitializer);
    }

    /**
     * a(String) and c(String) route to setRootUrl, and b(String) and d(String) route to
     * setServicePath. Behaviour changes therefore belong in the typed setters.
     */
    @Override
    public com.google.api.client.googleapis.a.b a(String rootUrl) {
        return setRootUrl(rootUrl);
    }

    @Override
    public com.google.api.client.googleapis.a.a.b b(com.google.api.client.googleapis.a.e httpRequestInitializer) {
        return setRequestInitializer(httpRequestInitializer);
    }

    @Override
    public com.google.api.client.googleapis.a.b b(String servicePath) {
        return setServicePath(servicePath);
    }

    @Override
    public com.google.api.client.googleapis.a.a.b c(String rootUrl) {
        return setRootUrl(rootUrl);
    }

    @Override
    public com.google.api.client.googleapis.a.a.b d(String servicePath) {
        return setServicePath(servicePath);
    }
}

package com.quavodor.app;

import com.google.api.client.googleapis.a.b;

public class ApiRequestHelper {

    public static <B extends b> B applyDefaults(final B builder) {
        // the request initializer only changes requests when the root URL is not https
        boolean isHttps = builder.a().startsWith("https:");

        builder.a(new HttpsRequestInitializer(isHttps));

        return builder;
    }
}

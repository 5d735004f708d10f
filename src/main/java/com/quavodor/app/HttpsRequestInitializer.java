package com.quavodor.app;

import com.google.api.client.googleapis.a.c;
import com.google.api.client.googleapis.a.e;

final class HttpsRequestInitializer implements e {
    final boolean isHttps;

    HttpsRequestInitializer(boolean isHttps) {
        this.isHttps = isHttps;
    }

    @Override
    public void a(c<?> httpRequest) {
        if (!isHttps) {
            httpRequest.a(true);
        }
    }
}

/*
 * Base class for typed requests to the license endpoint, built on the Google API client's JSON
 * request class. Subclasses pass the HTTP method, path template, body and response class to the
 * constructor, and the library sends the request and parses the reply into T.
 */
package com.quavodor.app.license.api;

import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClientRequest;

/**
 * Base class of the license endpoint's requests.
 */
public abstract class LicenseRequest<T> extends AbstractGoogleJsonClientRequest<T> {

  /**
   * @param client the license endpoint
   * @param method HTTP method
   * @param uriTemplate URI template of the path, relative to the endpoint's service path
   * @param content the request body, or null for none
   * @param responseClass the class the response is parsed into
   */
  public LicenseRequest(LicenseEndpoint client, String method, String uriTemplate, Object content,
      Class<T> responseClass) {
    super(client, method, uriTemplate, content, responseClass);
  }

  /**
   * Sets a request parameter through the library's setter.
   */
  public LicenseRequest<T> setParameter(String parameterName, Object value) {
    // super.set returns the request typed as the library's base class; the cast restores
    // LicenseRequest<T> so chained calls keep this type.
    return (LicenseRequest<T>) super.set(parameterName, value);
  }
}

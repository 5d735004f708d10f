package com.quavodor.app.license.api;

import com.google.api.client.googleapis.a.a.a;
import com.google.api.client.util.ae;
import com.quavodor.app.license.model.License;

/**
 * Service definition for the pressylicenseendpoint API (v1).
 */
public class LicenseEndpoint extends a {

  static {
    // must use compatible versions of client and endpoint libs
    ae.b(com.google.api.client.googleapis.a_2.a.intValue() == 1 &&
          com.google.api.client.googleapis.a_2.b.intValue() >= 15,
          "You are currently running with version %s of google-api-client. " +
          "You need at least version 1.15 of google-api-client to run version " +
          "1.21.0 of the pressylicenseendpoint library.", com.google.api.client.googleapis.a_2.d);
  }
  /**
   * Create a request for the method "activatePressyLicenseByEmail".
   *
   * @param emails
   * @return the request
   */
  public ActivateByEmailRequest activateByEmail(java.util.List<String> emails) {
    // Each factory method passes the new request to a() before returning it, so per-request setup
    // added to that override covers all three methods.
    ActivateByEmailRequest result = new ActivateByEmailRequest(this, emails);
    a(result);
    return result;
  }

  /**
   * Create a PUT request to "pressylicense" that updates the given license.
   *
   * @param content the {@link License}
   * @return the request
   */
  public LicenseUpdateRequest updateLicense(License content) {
    LicenseUpdateRequest result = new LicenseUpdateRequest(this, content);
    a(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void a(com.google.api.client.googleapis.a.c<?> httpClientRequest) {
    // Overridden without change. The factory methods above call it on every new request.
    super.a(httpClientRequest);
  }

  /**
   * Create a GET request to "pressylicense/{id}" that fetches a license.
   *
   * @param id
   * @return the request
   */
  public LicenseGetRequest getLicense(String id) {
    LicenseGetRequest result = new LicenseGetRequest(this, id);
    a(result);
    return result;
  }

  /**
   * Package-private, so callers outside this package get an endpoint through
   * LicenseEndpointBuilder.build().
   */
  LicenseEndpoint(LicenseEndpointBuilder builder) {
    super(builder);
  }
}

package com.quavodor.app.license.api;

import com.google.api.client.googleapis.GoogleUtils;
import com.google.api.client.googleapis.services.json.AbstractGoogleJsonClient;
import com.google.api.client.util.Preconditions;
import com.quavodor.app.license.model.License;

/**
 * Service definition for the pressylicenseendpoint API (v1).
 */
public class LicenseEndpoint extends AbstractGoogleJsonClient {

  static {
    // must use compatible versions of client and endpoint libs
    Preconditions.checkState(GoogleUtils.MAJOR_VERSION.intValue() == 1 &&
          GoogleUtils.MINOR_VERSION.intValue() >= 15,
          "You are currently running with version %s of google-api-client. " +
          "You need at least version 1.15 of google-api-client to run version " +
          "1.21.0 of the pressylicenseendpoint library.", GoogleUtils.VERSION);
  }
  /**
   * Create a request for the method "activatePressyLicenseByEmail".
   *
   * @param emails
   * @return the request
   */
  public ActivateByEmailRequest activateByEmail(java.util.List<String> emails) throws java.io.IOException {
    // Each factory method passes the new request to initialize() before returning it, so per-request setup
    // added to that override covers all three methods.
    ActivateByEmailRequest result = new ActivateByEmailRequest(this, emails);
    initialize(result);
    return result;
  }

  /**
   * Create a PUT request to "pressylicense" that updates the given license.
   *
   * @param content the {@link License}
   * @return the request
   */
  public LicenseUpdateRequest updateLicense(License content) throws java.io.IOException {
    LicenseUpdateRequest result = new LicenseUpdateRequest(this, content);
    initialize(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initialize(com.google.api.client.googleapis.services.AbstractGoogleClientRequest<?> httpClientRequest) throws java.io.IOException {
    // Overridden without change. The factory methods above call it on every new request.
    super.initialize(httpClientRequest);
  }

  /**
   * Create a GET request to "pressylicense/{id}" that fetches a license.
   *
   * @param id
   * @return the request
   */
  public LicenseGetRequest getLicense(String id) throws java.io.IOException {
    LicenseGetRequest result = new LicenseGetRequest(this, id);
    initialize(result);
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

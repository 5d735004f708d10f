/*
 * Request that asks the license service to activate by a list of email addresses and reads a
 * License back.
 */
package com.quavodor.app.license.api;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;
import com.quavodor.app.license.model.License;

/**
 * Request for the method "activatePressyLicenseByEmail".
 */
public class ActivateByEmailRequest extends LicenseRequest<License> {

  private static final String REST_PATH = "activatePressyLicenseByEmail";

  /**
   * Create a request for the method "activatePressyLicenseByEmail".
   *
   * @param emails
   */
  protected ActivateByEmailRequest(LicenseEndpoint client, java.util.List<String> emails) {
    // Passes POST, the REST path, a null body and License.class to the shared request base.
    super(client, "POST", REST_PATH, null, License.class);
    this.endpoint = client;
    // A null list throws NullPointerException with this message before the request exists.
    this.emails = Preconditions.checkNotNull(emails, "Required parameter emails must be specified.");
  }

  @Override
  public ActivateByEmailRequest setParameter(String parameterName, Object value) {
    return (ActivateByEmailRequest) super.setParameter(parameterName, value);
  }

  // Forward the library's parameter setter to setParameter
  @Override
  public ActivateByEmailRequest set(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  final LicenseEndpoint endpoint;
  /**
   * The client library sends Key fields of a request as URL parameters, so the emails go in the
   * query and not in a body.
   */
  @Key
  private java.util.List<String> emails;

}

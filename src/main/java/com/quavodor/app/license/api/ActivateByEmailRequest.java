package com.quavodor.app.license.api;

import com.google.api.client.util.GenericData;
import com.google.api.client.util.ae;
import com.google.api.client.util.v;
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
    // POST with no body. The emails list held in the field below is the only input.
    super(client, "POST", REST_PATH, null, License.class);
    this.endpoint = client;
    this.emails = ae.a(emails, "Required parameter emails must be specified.");
  }

  /**
   * Narrows the return type so chained parameter calls keep this request type.
   */
  @Override
  public ActivateByEmailRequest setParameter(String parameterName, Object value) {
    return (ActivateByEmailRequest) super.setParameter(parameterName, value);
  }

  // Forward the library's parameter setters to setParameter
  @Override
  public com.google.api.client.googleapis.a.c a(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  /**
   * All three inherited setter names route through setParameter, so a change there covers every
   * entry point.
   */
  @Override
  public com.google.api.client.googleapis.a.a.c b(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  @Override
  public GenericData c(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  final LicenseEndpoint endpoint;
  @v
  private java.util.List<String> emails;

}

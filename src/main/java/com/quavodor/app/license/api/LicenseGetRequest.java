package com.quavodor.app.license.api;

import com.google.api.client.util.Preconditions;
import com.google.api.client.util.Key;
import com.quavodor.app.license.model.License;

/**
 * GET request to "pressylicense/{id}" that fetches a license.
 */
public class LicenseGetRequest extends LicenseRequest<License> {

  private static final String REST_PATH = "pressylicense/{id}";

  /**
   * Create a GET request for the license with the given id.
   *
   * @param id
   */
  protected LicenseGetRequest(LicenseEndpoint client, String id) {
    // GET with no body. The path placeholder {id} shares its name with the id field below.
    super(client, "GET", REST_PATH, null, License.class);
    this.endpoint = client;
    this.id = Preconditions.checkNotNull(id, "Required parameter id must be specified.");
  }

  /**
   * Narrows the return type so chained parameter calls keep this request type.
   */
  @Override
  public LicenseGetRequest setParameter(String parameterName, Object value) {
    return (LicenseGetRequest) super.setParameter(parameterName, value);
  }

  // Forward the library's parameter setter to setParameter
  @Override
  public LicenseGetRequest set(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  final LicenseEndpoint endpoint;
  @Key
  private String id;

}

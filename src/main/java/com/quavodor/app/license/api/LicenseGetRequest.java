package com.quavodor.app.license.api;

import com.google.api.client.util.GenericData;
import com.google.api.client.util.ae;
import com.google.api.client.util.v;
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
    this.id = ae.a(id, "Required parameter id must be specified.");
  }

  /**
   * Narrows the return type so chained parameter calls keep this request type.
   */
  @Override
  public LicenseGetRequest setParameter(String parameterName, Object value) {
    return (LicenseGetRequest) super.setParameter(parameterName, value);
  }

  // Forward the library's parameter setters to setParameter
  @Override
  public com.google.api.client.googleapis.a.c a(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  /**
   * All inherited setter names forward to setParameter, so overriding that one method changes them
   * all.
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
  private String id;

}

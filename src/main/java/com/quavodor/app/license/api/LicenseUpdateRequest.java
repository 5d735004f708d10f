package com.quavodor.app.license.api;

import com.quavodor.app.license.model.License;

/**
 * PUT request to "pressylicense" that updates a license.
 */
public class LicenseUpdateRequest extends LicenseRequest<License> {

  private static final String REST_PATH = "pressylicense";

  /**
   * Create a PUT request that updates the given license.
   *
   * @param content the {@link License}
   */
  protected LicenseUpdateRequest(LicenseEndpoint client, License content) {
    // PUT with the license as the request body. The path has no placeholder, so nothing in the URL
    // identifies which license is updated.
    super(client, "PUT", REST_PATH, content, License.class);
    this.endpoint = client;
  }

  /**
   * Narrows the return type so chained parameter calls keep this request type.
   */
  @Override
  public LicenseUpdateRequest setParameter(String parameterName, Object value) {
    return (LicenseUpdateRequest) super.setParameter(parameterName, value);
  }

  // Forward the library's parameter setter to setParameter
  @Override
  public LicenseUpdateRequest set(String parameterName, Object value) {
    return setParameter(parameterName, value);
  }

  final LicenseEndpoint endpoint;
}
